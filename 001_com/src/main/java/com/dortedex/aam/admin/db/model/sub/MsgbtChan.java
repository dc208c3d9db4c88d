/*
 * Entity for a channel that converts between the stored cfgLltype code and the MsgbELlType enum.
 * It also holds an associated MsgbtLlTcpsrv linked through id. Lombok generates the accessors, and
 * toString includes the base fields.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MsgbtChanBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MsgbELlType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class MsgbtChan extends MsgbtChanBase {

    //mapper pro konvrezi ENUM z DB na @Column cfgLltype
    public MsgbELlType getCfgLlTypeEnum() {
        // Builds a new converter on each call and turns cfgLltype into its enum constant.
        EnumConverterBase<MsgbELlType> enumConverterBase = new EnumConverterBase<>(MsgbELlType.class);
        return enumConverterBase.convertToEntityAttribute(this.cfgLltype);
    }
    /**
     * Only stores the enum's code and has no null branch, so a null argument throws
     * NullPointerException instead of clearing cfgLltype.
     */
    public void setCfgLlTypeTypeEnum(MsgbELlType type) {
        this.cfgLltype = type.getCode();
    }
    //mapper korec

    @Assoc("id")
    private MsgbtLlTcpsrv msgbtLlTcpsrv;

}
