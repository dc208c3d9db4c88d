/*
 * Single site-type code. The tests' queries select the site with `type = 0`, which is
 * PRIVATE_LEADER.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Site type.
 */
public enum NetspkEAamSiteType implements HasCode {
    PRIVATE_LEADER(0);

    private final int code;

    NetspkEAamSiteType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
