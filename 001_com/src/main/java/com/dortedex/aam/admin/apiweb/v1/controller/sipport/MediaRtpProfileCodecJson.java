/*
 * One codec entry of an RTP profile: id, RTP payload type, enabled flag and codec name. All fields
 * are wrapper types, so a value missing from the JSON stays null rather than becoming 0 or false.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class MediaRtpProfileCodecJson {
    private Integer id;
    private Integer payloadType;
    private Boolean enabled;
    private String codec;

    public Integer getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(final Integer type) {
        this.payloadType = type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
