package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Database scheduler type
 */
public enum DbitfESchedulerType implements HasCode {
    /**
     * Time condition
     */
    TIME_COND(0),
    /**
     * Periodic UMTS hardware reset
     */
    RESET_UMTS(1),
    /**
     * Periodic PBX hardware reset
     */
    RESET_PBX(2),
    /**
     * Schedule provisioning export
     */
    EXPORT_PROV(524288), // 0x80000
    /**
     * Audio management scheduler
     */
    AAM_PROP(983040), // 0xf0000
    /**
     * Audio management scheduler
     */
    AAM_PROP_SOURCE(983041), // 0xf0001
    /**
     * Audio management scheduler
     */
    AAM_PROP_SET(983042), // 0xf0002
    /**
     * Audio management scheduler
     */
    AAM_TMPL_SET(983043), // 0xf0003
    /**
     * Codes are sparse: 0 to 2 for time conditions and resets, 0x80000 (1 << 19) for export, and
     * 0xf0000 (15 << 16) plus 0 to 3 for the audio management types.
     */
    ;

    private final int code;

    DbitfESchedulerType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
