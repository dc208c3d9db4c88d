/*
 * Enumerates SIP message user-agent types, each carrying a numeric code exposed through HasCode.
 */
package com.dortedex.aam.admin.enums;

import cz.nn.common.persistence.enums.HasCode;

import lombok.Getter;

@Getter
public enum SipEMsgUserAgentType implements HasCode {
    AXIS_GENERIC(-1),
    NN_SIP_MIC(0);

    private final int code;

    SipEMsgUserAgentType(int code) {
        this.code = code;
    }
}
