/*
 * Adds no members of its own; every field and accessor comes from MediaRtpProfileCodecBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaRtpProfileCodecBase;

public class MediaRtpProfileCodec extends MediaRtpProfileCodecBase {

}
