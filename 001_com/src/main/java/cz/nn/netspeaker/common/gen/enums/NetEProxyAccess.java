/*
 * DIRECT is code 0 and PROXY code 1, values exposed through getCode() from HasCode rather than
 * taken from ordinal().
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Web service access through a proxy.
 */
public enum NetEProxyAccess implements HasCode {
    DIRECT(0),
    PROXY(1);

    private final int code;

    NetEProxyAccess(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
