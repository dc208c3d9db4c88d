/*
 * Tags four user fields with codes 0 to 3 in declaration order, and getCode returns each code
 * unchanged.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SipStackEUsersUpdateTag implements HasCode {
    NAME(0),
    DISABLED(1),
    LOGIN(2),
    PASSWORD(3);

    private final int code;

    SipStackEUsersUpdateTag(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
