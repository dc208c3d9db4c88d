package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * PG Announcement owner type.
 */
public enum NetspkEAamPgAnnOwnerType implements HasCode {
    /**
     * UNKNOWN takes 0. SITE covers every dev source on the site, and DEV_SOURCE covers just one.
     */
    UNKNOWN(0),
    /**
     * The announcement is common to all dev sources on site
     */
    SITE(1),
    /**
     * The announcement is for only selected dev source
     */
    DEV_SOURCE(2),
    ;

    private final int code;

    NetspkEAamPgAnnOwnerType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
