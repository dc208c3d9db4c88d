/*
 * Concrete entity type that adds nothing to MediaRtpCryptoBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaRtpCryptoBase;

public class MediaRtpCrypto extends MediaRtpCryptoBase {
}
