/*
 * Two binding targets with codes 1 and 2, one above their ordinals, so code and ordinal must not
 * be mixed up.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Object a media hardware endpoint is bound to.
 */
public enum MediaEHwEndpointBindType implements HasCode {
    AAM_DEV_SOURCE(1),
    AAM_DEV_SINK(2);

    private final int code;

    MediaEHwEndpointBindType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
