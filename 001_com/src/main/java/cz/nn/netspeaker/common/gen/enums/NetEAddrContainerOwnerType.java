package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * NetEAddrContainerOwnerType.
 */
public enum NetEAddrContainerOwnerType implements HasCode {
    /**
     * UNKNOWN takes 0. The two owners use 0xf0000 and 0xf0001, the same numbers as AAM_PROP and
     * AAM_PROP_SOURCE in DbitfESchedulerType.
     */
    UNKNOWN(0),
    /**
     * Was using AddrContainer. OwnerType: dbitf, ContextType: aam, Object: prop, ObjectItem: mcast_ip_addr
     */
    AAM_PROP_MCAST_IP_ADDR(983040), // 0xf0000
    /**
     * Was using AddrContainer. OwnerType: dbitf, ContextType: aam, Object: prop, ObjectItem: udp_port
     */
    AAM_PROP_UDP_PORT(983041), // 0xf0001
    ;

    private final int code;

    NetEAddrContainerOwnerType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
