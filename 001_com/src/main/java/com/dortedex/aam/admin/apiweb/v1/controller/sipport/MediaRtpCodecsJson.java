/*
 * Wraps a list of RTP profile codec entries in one object; the getter returns the stored list
 * itself, not a copy.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

import java.util.List;

public class MediaRtpCodecsJson {
    private List<MediaRtpProfileCodecJson> codecs;

    public List<MediaRtpProfileCodecJson> getCodecs() {
        return codecs;
    }

    public void setCodecs(List<MediaRtpProfileCodecJson> codecs) {
        this.codecs = codecs;
    }
}
