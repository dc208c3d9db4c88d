/*
 * Entity for a SIP stack user that maps four stored codes to enums. These are type to
 * SipStackEUserType, the proxy and registrar transports to SipEMsgTransport, and keepaliveMode to
 * SipStackEKeepAliveMode. It also holds three linked objects: a CctStations through
 * ownerTerminalid, a SecUsers through ownerId, and a SipStackRegistrar through userid. Each enum
 * setter stores only the code, and each getter converts back through a static converter shared by
 * all instances.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SipStackUsersBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.SipEMsgTransport;
import cz.nn.netspeaker.common.gen.enums.SipStackEKeepAliveMode;
import cz.nn.netspeaker.common.gen.enums.SipStackEUserType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class SipStackUsers extends SipStackUsersBase {


    /**
     * Created once when the class loads and shared by every instance, so getTypeEnum builds no
     * converter per call.
     */
    private static final EnumConverterBase<SipStackEUserType> sipStackEUserTypeBase = new EnumConverterBase<>(SipStackEUserType.class);
    public void setTypeEnum(SipStackEUserType type) {
        // Has no null check, so passing null throws NullPointerException instead of clearing type.
        this.type = type.getCode();
    }

    public SipStackEUserType getTypeEnum() {
        return sipStackEUserTypeBase.convertToEntityAttribute(type);
    }


    /**
     * This one converter serves both transport fields, the proxy server's and the registrar
     * server's.
     */
    private static final EnumConverterBase<SipEMsgTransport> sipEMsgTransportBase = new EnumConverterBase<>(SipEMsgTransport.class);
    public void setProxysrvTransportEnum(SipEMsgTransport transport) {
        // A null transport throws NullPointerException here, so proxysrvTransport cannot be
        // cleared through this setter.
        this.proxysrvTransport = transport.getCode();
    }

    public SipEMsgTransport getProxysrvTransportEnum() {
        return sipEMsgTransportBase.convertToEntityAttribute(proxysrvTransport);
    }


    public void setRegistrarsrvTransportEnum(SipEMsgTransport transport) {
        // Same rule as the proxy setter: a null argument throws NullPointerException.
        this.registrarsrvTransport = transport.getCode();
    }

    public SipEMsgTransport getRegistrarsrvTransportEnum() {
        return sipEMsgTransportBase.convertToEntityAttribute(registrarsrvTransport);
    }


    /**
     * Static and shared, like the other converters, and used only by getKeepaliveModeEnum.
     */
    private static final EnumConverterBase<SipStackEKeepAliveMode> sipStackEKeepAliveModeBase = new EnumConverterBase<>(SipStackEKeepAliveMode.class);
    public void setKeepaliveModeEnum(SipStackEKeepAliveMode keepaliveMode) {
        // Calls getCode on the argument directly, so null is not accepted.
        this.keepaliveMode = keepaliveMode.getCode();
    }

    public SipStackEKeepAliveMode getKeepaliveModeEnum() {
        return sipStackEKeepAliveModeBase.convertToEntityAttribute(keepaliveMode);
    }

    /**
     * Links this user to a station whose id matches ownerTerminalid.
     */
    @Assoc(fkThere = "ownerTerminalid=id")
    private CctStations cctStation;

    /**
     * Links to the owning SecUsers row through ownerId, and its owner type can be read from that
     * row.
     */
    @Assoc(fkThere = "ownerId=id")
    private SecUsers secUser;

    /**
     * Links to the registrar row keyed by userid against this user's id.
     */
    @Assoc(fkThere = "userid=id")
    private SipStackRegistrar sipStackRegistrar;

}
