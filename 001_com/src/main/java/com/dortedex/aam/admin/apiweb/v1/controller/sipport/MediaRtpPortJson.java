/*
 * Holds a port's RTP media settings: the mediation mode as free text and whether encrypted media
 * is allowed. Both are exposed through plain getters and setters that apply no checks.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

import io.swagger.v3.oas.annotations.media.Schema;

public class MediaRtpPortJson {
    /**
     * Stored as a plain String rather than an enum, so this class does not reject values outside
     * the list given in the schema description.
     */
    @Schema(description = "RTP media stream mediation. Allowed values: [FULL_TRANSCODING, RTP_TRANSCODING, NET_TRANSCODING, SYMM_SEND]",
        example = "SYMM_SEND")
    private String mediationType;
    @Schema(description = "Allow encrypted media.", example = "true")
    private Boolean allowEncryptedMedia;

    public String getMediationType() {
        return mediationType;
    }

    public void setMediationType(String mediationType) {
        this.mediationType = mediationType;
    }

    public Boolean getAllowEncryptedMedia() {
        return allowEncryptedMedia;
    }

    public void setAllowEncryptedMedia(Boolean allowEncryptedMedia) {
        this.allowEncryptedMedia = allowEncryptedMedia;
    }

}
