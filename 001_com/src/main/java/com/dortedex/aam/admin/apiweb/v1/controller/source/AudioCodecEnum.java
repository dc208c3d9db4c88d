/*
 * Table of supported RTP audio codecs, each with its coding, channel layout, sample rate and
 * payload type. fromData looks a constant up from its coding, layout and rate; the getters expose
 * each column.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.source;

import cz.nn.netspeaker.common.gen.enums.MediaEAudioCoding;
import cz.nn.netspeaker.common.gen.enums.NetspkEChannelLayout;

import java.util.Arrays;
import java.util.Objects;

/**
 * RTP audio codecs with channel layout and sample rate. Static codecs have the payload type of
 * RFC 3551; dynamic ones take a payload type from 96 to 127, 96 unless the caller gives one.
 */
public enum AudioCodecEnum {
    /**
     * Each coding, layout and rate triple appears once, so fromData matches at most one constant.
     */
    PCMU(MediaEAudioCoding.PCMU, NetspkEChannelLayout.MONO, 8000, 0, false),
    PCMA(MediaEAudioCoding.PCMA, NetspkEChannelLayout.MONO, 8000, 8, false),
    G722(MediaEAudioCoding.G722, NetspkEChannelLayout.MONO, 16000, 9, false),
    L16_STEREO(MediaEAudioCoding.PCM, NetspkEChannelLayout.STEREO, 44100, 10, false),
    L16_MONO(MediaEAudioCoding.PCM, NetspkEChannelLayout.MONO, 44100, 11, false),
    /**
     * All dynamic codecs store 96, so payloadType alone cannot tell L16_48K_STEREO, L16_48K_MONO
     * and OPUS apart.
     */
    L16_48K_STEREO(MediaEAudioCoding.PCM, NetspkEChannelLayout.STEREO, 48000, 96, true),
    L16_48K_MONO(MediaEAudioCoding.PCM, NetspkEChannelLayout.MONO, 48000, 96, true),
    OPUS(MediaEAudioCoding.OPUS, NetspkEChannelLayout.STEREO, 48000, 96, true);

    private final MediaEAudioCoding mediaEAudioCoding;
    private final NetspkEChannelLayout netspkEChannelLayout;
    private final Integer sampleRate;
    private final Integer payloadType;
    private final boolean dynamicPayload;

    AudioCodecEnum(MediaEAudioCoding mediaEAudioCoding, NetspkEChannelLayout netspkEChannelLayout, Integer sampleRate,
                   Integer payloadType, boolean dynamicPayload) {
        this.mediaEAudioCoding = mediaEAudioCoding;
        this.netspkEChannelLayout = netspkEChannelLayout;
        this.sampleRate = sampleRate;
        this.payloadType = payloadType;
        this.dynamicPayload = dynamicPayload;
    }

    /**
     * The codec with exactly these properties, or null when there is none.
     */
    public static AudioCodecEnum fromData(MediaEAudioCoding coding, NetspkEChannelLayout channelLayout, Integer sampleRate) {
        // Compares the enums by identity and the boxed rate with Objects.equals, so a null rate
        // matches nothing. For example, PCM, MONO, 44100 gives L16_MONO, while PCM, MONO, 22050
        // gives null.
        return Arrays.stream(values())
                .filter(c -> c.mediaEAudioCoding == coding && c.netspkEChannelLayout == channelLayout && Objects.equals(c.sampleRate, sampleRate))
                .findFirst().orElse(null);
    }

    public MediaEAudioCoding getMediaEAudioCoding() {
        return mediaEAudioCoding;
    }

    public NetspkEChannelLayout getNetspkEChannelLayout() {
        return netspkEChannelLayout;
    }

    public Integer getSampleRate() {
        return sampleRate;
    }

    public Integer getPayloadType() {
        return payloadType;
    }

    public boolean isDynamicPayload() {
        return dynamicPayload;
    }
}
