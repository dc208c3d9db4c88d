/*
 * Extends the codec entry with a packet time, so one object carries the id, payload type, enabled
 * flag, codec name and packettime.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class MediaRtpProfileCodecDataJson extends MediaRtpProfileCodecJson {
    /** Packet time */
    private Integer packettime;

    public Integer getPackettime() {
        return packettime;
    }

    public void setPackettime(final Integer packettime) {
        this.packettime = packettime;
    }
}
