/*
 * Property entity extending AamPropBase that carries its source link, its category links and its
 * counter statistics, each loaded through @Assoc by the propid column on the other table. It also
 * exposes the stored codes for object type, mute, enable, multicast and crypt as enum values. The
 * objecttype field has two getters and three setters, which go through either EnumConverterBase or
 * EnumAUtil.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropBase;
import com.dortedex.aam.admin.util.EnumAUtil;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class AamProp extends AamPropBase {

    /**
     * Source ag Server
     */
    @Assoc(fkThere = "propid")
    @Getter
    @Setter
    private AamPropSource aamPropSource;

    /**
     * Category
     */
    @Assoc(fkThere = "propid")
    @Getter
    @Setter
    private List<AamPropCategory> aamPropCategories;

    /**
     * Counter category
     */
    @Assoc(fkThere = "propid")
    @Getter
    @Setter
    private AamPropStat aamPropStat;

    /**
     * Stores null when type is null, so the column is cleared instead of throwing; otherwise it
     * stores the enum's code.
     */
    public void setObjecttypeEnum(NetspkEAamPropType type) {
        if (type == null) {
            objecttype = null;
        } else {
            objecttype = type.getCode();
        }
    }

    /**
     * Decodes objecttype with EnumConverterBase; getObjectTypeEnum reads the same field through
     * EnumAUtil instead.
     */
    public NetspkEAamPropType getNetspkEAamPropType() {
        EnumConverterBase<NetspkEAamPropType> enumConverterBase = new EnumConverterBase<>(NetspkEAamPropType.class);
        return enumConverterBase.convertToEntityAttribute(objecttype);
    }

    /**
     * mute, enable and mcast follow one pattern: each getter decodes through a new
     * EnumConverterBase per call, and each setter stores null for null and the code otherwise.
     */
    public NetspkEAamDefaultBool getMuteEnum() {
        EnumConverterBase<NetspkEAamDefaultBool> enumConverterBase = new EnumConverterBase<>(NetspkEAamDefaultBool.class);
        return enumConverterBase.convertToEntityAttribute(mute);
    }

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

    public void setEnableEnum(NetspkEAamDefaultBool enableEnum) {
        if (enableEnum == null) {
            enable = null;
        } else {
            enable = enableEnum.getCode();
        }
    }

    public NetspkEAamDefaultBool getMcastEnum() {
        EnumConverterBase<NetspkEAamDefaultBool> enumConverterBase = new EnumConverterBase<>(NetspkEAamDefaultBool.class);
        return enumConverterBase.convertToEntityAttribute(mcast);
    }

    public void setMcastEnum(NetspkEAamDefaultBool mcastEnum) {
        if (mcastEnum == null) {
            mcast = null;
        } else {
            mcast = mcastEnum.getCode();
        }
    }

    /**
     * Reads the same objecttype field as getNetspkEAamPropType, but resolves it through
     * EnumAUtil.getEnum.
     */
    public NetspkEAamPropType getObjectTypeEnum(){
        return  EnumAUtil.getEnum(NetspkEAamPropType.class, objecttype);
    }

    /**
     * Writes objecttype, the same field that setObjecttypeEnum writes, through EnumAUtil.getCode
     * rather than an explicit null check.
     */
    public void setNetspkEAamPropType(NetspkEAamPropType netspkEAamPropType) {
        this.objecttype = EnumAUtil.getCode(netspkEAamPropType);
    }

    /**
     * Writes the crypt column from the code of the given value, through EnumAUtil.getCode.
     */
    public void setCryptEnum(NetspkEAamPropType netspkEAamPropType) {
        this.crypt = EnumAUtil.getCode(netspkEAamPropType);
    }


    /**
     * The lists and links start null until the mapper fills them.
     */
    public AamProp() {
    }
}
