/*
 * STREAMING and PAGING carry codes 1 and 2, one above their ordinals, exposed through getCode()
 * from HasCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Purpose of an interface address.
 */
public enum NetEInterfaceAddrType implements HasCode {
    STREAMING(1),
    PAGING(2);

    private final int code;

    NetEInterfaceAddrType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
