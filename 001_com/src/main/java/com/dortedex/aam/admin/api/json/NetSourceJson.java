/*
 * Describes a network audio stream to play: its URL, buffer length in seconds, quality, bitrate
 * and whether it has already played. Every setter records its Fields constant in dirtyFields
 * before storing the value, so isDirtyField reports which properties arrived in a request.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.MediaEQuality;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class NetSourceJson {

    @Schema(example = "http://host.com/stream", description = "URL of stream to play")
    private String url;

    /**
     * Boxed, unlike played, so an absent or null buffer stays null rather than becoming 0.
     */
    @Schema(description = "Buffer size in seconds. It also means how much the stream is late [s]")
    private Integer buffer;

    @Schema(description = "Quality of stream")
    private MediaEQuality quality;

    /**
     * Primitive, so it reads false when never set; check isDirtyField(played) to tell an omitted
     * flag from an explicit false.
     */
    @Schema(description = "True when such stream has already played")
    private boolean played;

    @Schema(description = "Bit rate [kbps] of radio stream")
    private Integer bitrate;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        url, buffer, quality, played, bitrate
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setUrl(String url) {
        dirtyFields.add(Fields.url);
        this.url = url;
    }

    public void setBuffer(Integer buffer) {
        dirtyFields.add(Fields.buffer);
        this.buffer = buffer;
    }

    public void setQuality(MediaEQuality quality) {
        dirtyFields.add(Fields.quality);
        this.quality = quality;
    }

    public void setPlayed(boolean played) {
        dirtyFields.add(Fields.played);
        this.played = played;
    }

    public void setBitrate(Integer bitrate) {
        dirtyFields.add(Fields.bitrate);
        this.bitrate = bitrate;
    }
}
