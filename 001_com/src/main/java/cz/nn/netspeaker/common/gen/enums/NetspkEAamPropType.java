/*
 * Codes for the owner kind of an aam_prop row. The job tests insert rows with objecttype 0 for a
 * zone and 2 for a sink.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Object an aam_prop row belongs to.
 */
public enum NetspkEAamPropType implements HasCode {
    ZONE(0),
    SITE(1),
    DEV_SINK(2);

    private final int code;

    NetspkEAamPropType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
