/*
 * Entity joining a source device to a property. It resolves its AamDevSource through sourceid and
 * its AamProp through propid, and lists the accessory controls whose targetid refers to it. It
 * also converts its mute and enable codes to NetspkEAamDefaultBool and back, the same way AamProp
 * does for these two flags.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropSourceBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class AamPropSource extends AamPropSourceBase {

    /**
     * FK sourceid
     */
    @Assoc(fkHere = "sourceid=id")
    @Getter
    @Setter
    private AamDevSource source;

    /**
     * FK propid
     */
    @Assoc(fkHere = "propid=id")
    @Getter
    @Setter
    private AamProp aamProp;


    /**
     * Accessory controls that can control this property
     */
    @Assoc(fkThere = "targetid=id")
    @Getter
    @Setter
    private List<AamDevAccessoryControl> aamDevAccessoryControls;

    /**
     * Builds a new EnumConverterBase on each call and decodes the stored mute code.
     */
    public NetspkEAamDefaultBool getMuteEnum() {
        EnumConverterBase<NetspkEAamDefaultBool> enumConverterBase = new EnumConverterBase<>(NetspkEAamDefaultBool.class);
        return enumConverterBase.convertToEntityAttribute(mute);
    }

    /**
     * A null argument sets mute to null instead of throwing; any other value stores its code.
     */
    public void setMuteEnum(NetspkEAamDefaultBool muteEnum) {
        if (muteEnum == null) {
            mute = null;
        } else {
            mute = muteEnum.getCode();
        }
    }

    public NetspkEAamDefaultBool getEnableEnum() {
        EnumConverterBase<NetspkEAamDefaultBool> enumConverterBase = new EnumConverterBase<>(NetspkEAamDefaultBool.class);
        return enumConverterBase.convertToEntityAttribute(enable);
    }

    /**
     * Like setMuteEnum, a null argument clears enable and any other value stores its code.
     */
    public void setEnableEnum(NetspkEAamDefaultBool enableEnum) {
        if (enableEnum == null) {
            enable = null;
        } else {
            enable = enableEnum.getCode();
        }
    }
}
