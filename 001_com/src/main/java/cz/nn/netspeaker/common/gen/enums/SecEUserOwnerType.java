/*
 * Codes for the owner of a security user. JobTestBase.siteUser inserts `owner_type 1`, which is
 * SITE.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Owner of a security user.
 */
public enum SecEUserOwnerType implements HasCode {
    MAIN(0),
    SITE(1),
    SIP_STACK_USER(2),
    MSGB_CHAN(3);

    private final int code;

    SecEUserOwnerType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
