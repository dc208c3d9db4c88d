/*
 * Entity for a SIP stack configuration row that converts its type code to and from
 * SipStackECfgType. It links to three related objects: a PsVirtAddr by port, a PsPortInfo by port
 * against virtaddr, and SecDigestRealms by realmid against id.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SipStackCfgBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.SipStackECfgType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class SipStackCfg extends SipStackCfgBase {

    /**
     * A single static converter, shared by every instance, serves getTypeEnum.
     */
    static EnumConverterBase<SipStackECfgType> sipStackECfgTypeBase = new EnumConverterBase<>(SipStackECfgType.class);
    public void setTypeEnum(SipStackECfgType type) {
        // There is no null check, so a null argument throws NullPointerException.
        this.type = type.getCode();
    }
    public SipStackECfgType getTypeEnum() {
        return sipStackECfgTypeBase.convertToEntityAttribute(type);
    }

    @Assoc("port")
    private PsVirtAddr psVirtAddr;

    /**
     * The same port column also serves as the key for the PsVirtAddr link above.
     */
    @Assoc(fkHere = "port=virtaddr")
    private PsPortInfo psPortInfo;

    @Assoc(fkHere = "realmid=id")
    private SecDigestRealms secDigestRealms;

}
