/*
 * Payload-type entity that exposes three stored audio codes (channel layout, codec and sample
 * format) as NetspkEChannelLayout, MediaEAudioCoding and MediaESampleFormat. Each getter builds a
 * new EnumConverterBase for its enum and decodes its column. Each setter stores the enum's code,
 * or null when given null.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamRtpSourcePtBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MediaEAudioCoding;
import cz.nn.netspeaker.common.gen.enums.MediaESampleFormat;
import cz.nn.netspeaker.common.gen.enums.NetspkEChannelLayout;

import lombok.ToString;

@ToString(callSuper = true)
public class AamRtpSourcePt extends AamRtpSourcePtBase {

    public NetspkEChannelLayout getAudiopropChannellayoutEnum() {
        EnumConverterBase<NetspkEChannelLayout> enumConverterBase = new EnumConverterBase<>(NetspkEChannelLayout.class);
        return enumConverterBase.convertToEntityAttribute(audiopropChannellayout);
    }

    /**
     * Clears the channel layout column on null instead of throwing.
     */
    public void setAudiopropChannellayoutEnum(NetspkEChannelLayout typeEnum) {
        if (typeEnum == null) {
            audiopropChannellayout = null;
        } else {
            audiopropChannellayout = typeEnum.getCode();
        }
    }

    public MediaEAudioCoding getAudiopropCodecEnum() {
        EnumConverterBase<MediaEAudioCoding> enumConverterBase = new EnumConverterBase<>(MediaEAudioCoding.class);
        return enumConverterBase.convertToEntityAttribute(audiopropCodec);
    }

    /**
     * Clears audiopropCodec on null; otherwise it stores the codec's code.
     */
    public void setAudiopropCodecEnum(MediaEAudioCoding codecEnum) {
        if (codecEnum == null) {
            audiopropCodec = null;
        } else {
            audiopropCodec = codecEnum.getCode();
        }
    }

    public MediaESampleFormat getAudiopropSampleformatEnum() {
        EnumConverterBase<MediaESampleFormat> enumConverterBase = new EnumConverterBase<>(MediaESampleFormat.class);
        return enumConverterBase.convertToEntityAttribute(audiopropSampleformat);
    }

    /**
     * The parameter is named codecEnum but carries a sample format, which is written to
     * audiopropSampleformat.
     */
    public void setAudiopropSampleformatEnum(MediaESampleFormat codecEnum) {
        if (codecEnum == null) {
            audiopropSampleformat = null;
        } else {
            audiopropSampleformat = codecEnum.getCode();
        }
    }
}
