/*
 * Defines permission constants whose int codes, exposed through HasCode, fall in two hexadecimal
 * blocks: six codes from 0x30000 to 0x30005, and the rest counting up from 0xf0000. The single
 * constructor stores the code, and getCode returns it unchanged.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SecEPermission implements HasCode {
    /**
     * Each block counts up by one from its base, so REBOOT, the last entry of this block, is
     * 0x30005 = 196613.
     */
    TRACE_VIEW(0x30000),
    TRACE_STORE(0x30001),
    TRACE_MNG(0x30002),
    STATISTIC_VIEW(0x30003),
    FW_UPDATE(0x30004),
    REBOOT(0x30005),
    /**
     * This block continues one apart up to AAM_VISUAL_PROFILE_WRITE at 0xf0045 = 983109. READ and
     * WRITE pairs are not ordered the same way: AAM_DEVICES_WRITE is 0xf000e while
     * AAM_DEVICES_READ is 0xf000f. The parity or position of a code therefore does not tell
     * whether it grants reading or writing.
     */
    AAM_ADMIN(0xf0000),
    AAM_SPEAKER(0xf0001),
    AAM_WEB_API(0xf0002),
    AAM_PUBLIC_API(0xf0003),
    AAM_MUTE_API(0xf0004),
    AAM_AGENDA_READ(0xf0005),
    AAM_AGENDA_WRITE(0xf0006),
    AAM_ACCESSORY_READ(0xf0007),
    AAM_ACCESSORY_WRITE(0xf0008),
    AAM_AUTO_UPDATE_READ(0xf0009),
    AAM_AUTO_UPDATE_WRITE(0xf000a),
    AAM_CONFIG_READ(0xf000b),
    AAM_CONFIG_WRITE(0xf000c),
    AAM_DASHBOARD_READ(0xf000d),
    AAM_DEVICES_WRITE(0xf000e),
    AAM_DEVICES_READ(0xf000f),
    AAM_GLOBAL_SETTINGS_READ(0xf0010),
    AAM_GLOBAL_SETTINGS_WRITE(0xf0011),
    AAM_PORTS_WRITE(0xf0012),
    AAM_LIBRARY_READ(0xf0013),
    AAM_LIBRARY_WRITE(0xf0014),
    AAM_LOGS_READ(0xf0015),
    AAM_MEDIA_HW_READ(0xf0016),
    AAM_MEDIA_HW_WRITE(0xf0017),
    AAM_REPORT_READ(0xf0018),
    AAM_RTP_DESTINATION_READ(0xf0019),
    AAM_RTP_DESTINATION_WRITE(0xf001a),
    AAM_SCHEDULER_WRITE(0xf001b),
    AAM_SCHEDULER_READ(0xf001c),
    AAM_SINK_STATS_WRITE(0xf001d),
    AAM_SINK_STATS_READ(0xf001e),
    AAM_SIP_MIC_READ(0xf001f),
    AAM_SIP_MIC_WRITE(0xf0020),
    AAM_SIP_SERVER_WRITE(0xf0021),
    AAM_SIP_SERVER_READ(0xf0022),
    AAM_SITE_READ(0xf0023),
    AAM_SITE_WRITE(0xf0024),
    AAM_SOURCE_WRITE(0xf0025),
    AAM_SOURCE_READ(0xf0026),
    AAM_USER_MANAGEMENT_READ(0xf0027),
    AAM_USER_MANAGEMENT_WRITE(0xf0028),
    AAM_VOLUME_CONTROLLER_READ(0xf0029),
    AAM_VOLUME_CONTROLLER_WRITE(0xf002a),
    AAM_ZONE_READ(0xf002b),
    AAM_ZONE_WRITE(0xf002c),
    AAM_OPENING_HOURS_READ(0xf002d),
    AAM_OPENING_HOURS_WRITE(0xf002e),
    AAM_DASHBOARD_TAB(0xf002f),
    AAM_SCHEDULING_AND_DESTINATIONS_TAB(0xf0030),
    AAM_OPENING_HOURS_TAB(0xf0031),
    AAM_PAGING_SOURCES_TAB(0xf0032),
    AAM_ANNOUNCEMENTS_TAB(0xf0033),
    AAM_MUSIC_TAB(0xf0034),
    AAM_VOLUMES_TAB(0xf0035),
    AAM_PHYSICAL_ZONES_TAB(0xf0036),
    AAM_VOLUME_CALIBRATION_TAB(0xf0037),
    AAM_VOLUME_CONTROLLERS_TAB(0xf0038),
    AAM_ACCESSORIES_TAB(0xf0039),
    AAM_SIP_SETTINGS_TAB(0xf003a),
    AAM_USER_MANAGEMENT_TAB(0xf003b),
    AAM_SYSTEM_SETTINGS_TAB(0xf003c),
    AAM_TEMPLATE_WRITE(0xf003d),
    AAM_TEMPLATE_READ(0xf003e),
    AAM_EVENT_LOG_TAB(0xf003f),
    AAM_PAGING_TAB(0xf0040),
    AAM_PAGING_READ(0xf0041),
    AAM_PAGING_WRITE(0xf0042),
    AAM_VISUAL_PROFILE_TAB(0xf0043),
    AAM_VISUAL_PROFILE_READ(0xf0044),
    AAM_VISUAL_PROFILE_WRITE(0xf0045);

    /**
     * No code appears in both blocks or twice within a block, so each int matches at most one
     * constant.
     */
    private final int code;

    SecEPermission(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
