/*
 * Ties each admin tab to the permissions it grants. Each tab holds an immutable list whose first
 * entry is always the tab's own *_TAB permission, followed by the read and write permissions its
 * screens need. Lombok's @Getter exposes the list through getPermissions(). Permissions are not
 * exclusive to one tab: AAM_SOURCE_READ, for example, sits in five lists, so holding several tabs
 * yields overlapping entries.
 */
package com.dortedex.aam.admin.enums;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.util.List;

import lombok.Getter;

import static cz.nn.netspeaker.common.gen.enums.SecEPermission.*;

@Getter
public enum AamPermissionTabs {

    DASHBOARD(List.of(AAM_DASHBOARD_TAB,
                        AAM_AGENDA_READ, AAM_AGENDA_WRITE, AAM_DASHBOARD_READ
    )),

    /**
     * Scheduling writes only zones, RTP destinations and the scheduler; sites, library, sources,
     * devices, visual profiles and global settings are read-only here.
     */
    SCHEDULING_AND_DESTINATIONS(List.of(
        AAM_SCHEDULING_AND_DESTINATIONS_TAB,
        AAM_SITE_READ, AAM_ZONE_READ, AAM_ZONE_WRITE,
        AAM_LIBRARY_READ, AAM_SOURCE_READ,
        AAM_RTP_DESTINATION_READ, AAM_RTP_DESTINATION_WRITE, AAM_SCHEDULER_READ, AAM_SCHEDULER_WRITE, AAM_DEVICES_READ,
        AAM_VISUAL_PROFILE_READ,
        AAM_GLOBAL_SETTINGS_READ
    )),

    OPENING_HOURS(List.of(
            AAM_OPENING_HOURS_TAB,
            AAM_OPENING_HOURS_READ, AAM_OPENING_HOURS_WRITE
    )),

    PAGING_SOURCES(List.of(
            AAM_PAGING_SOURCES_TAB,
            AAM_SOURCE_READ, AAM_SOURCE_WRITE,
            AAM_SIP_MIC_READ, AAM_SIP_MIC_WRITE, AAM_ZONE_READ, AAM_PORTS_WRITE, AAM_VISUAL_PROFILE_READ
    )),

    ANNOUNCEMENTS(List.of(
            AAM_ANNOUNCEMENTS_TAB,
            AAM_SOURCE_READ,
            AAM_LIBRARY_READ, AAM_LIBRARY_WRITE
    )),

    MUSIC(List.of(
            AAM_MUSIC_TAB,
            AAM_SOURCE_READ,AAM_SOURCE_WRITE,
            AAM_LIBRARY_READ,AAM_LIBRARY_WRITE,
            AAM_MEDIA_HW_READ,AAM_MEDIA_HW_WRITE,
            AAM_PORTS_WRITE
    )),

    VOLUMES(List.of(
            AAM_VOLUMES_TAB,
            AAM_SITE_READ,AAM_SITE_WRITE,
            AAM_VOLUME_CONTROLLER_READ, AAM_VOLUME_CONTROLLER_WRITE
    )),

    PAGING(List.of(
            AAM_PAGING_TAB,
            AAM_PAGING_READ,AAM_PAGING_WRITE,
            AAM_LIBRARY_READ,
            AAM_ZONE_READ,
            AAM_GLOBAL_SETTINGS_READ,
            AAM_SOURCE_READ,
            AAM_VISUAL_PROFILE_READ
    )),

    PHYSICAL_ZONES(List.of(
            AAM_PHYSICAL_ZONES_TAB,
            AAM_SITE_READ,
            AAM_DEVICES_READ,AAM_DEVICES_WRITE,
            AAM_RTP_DESTINATION_READ, AAM_RTP_DESTINATION_WRITE,
            AAM_ZONE_READ,
            AAM_GLOBAL_SETTINGS_READ
    )),

    VOLUME_CALIBRATION(List.of(
            AAM_VOLUME_CALIBRATION_TAB,
            AAM_SITE_READ ,AAM_SITE_WRITE ,

            AAM_DEVICES_READ ,
            AAM_ZONE_READ
    ))
    ,

    VOLUME_CONTROLLERS(List.of(
            AAM_VOLUME_CONTROLLERS_TAB,
            AAM_VOLUME_CONTROLLER_READ,AAM_VOLUME_CONTROLLER_WRITE,

            AAM_DEVICES_READ,
            AAM_ZONE_READ,
            AAM_ACCESSORY_READ
    ))
    ,

    ACCESSORIES(List.of(

            AAM_ACCESSORIES_TAB,
            AAM_ACCESSORY_READ,AAM_ACCESSORY_WRITE,
            AAM_VOLUME_CONTROLLER_READ
    ))
    ,

    SIP_SETTINGS(List.of(
            AAM_SIP_SETTINGS_TAB,
            AAM_SIP_SERVER_READ,AAM_SIP_SERVER_WRITE,
            AAM_PORTS_WRITE,
            AAM_REPORT_READ
    ))
    ,
    EVENT_LOG(List.of(
            AAM_EVENT_LOG_TAB,
            AAM_LOGS_READ
    )),
    USER_MANAGEMENT(List.of(
            AAM_USER_MANAGEMENT_TAB,
            AAM_USER_MANAGEMENT_READ,AAM_USER_MANAGEMENT_WRITE
    ))
    ,
    VISUAL_PROFILES(List.of(
            AAM_VISUAL_PROFILE_TAB,
            AAM_VISUAL_PROFILE_WRITE,AAM_VISUAL_PROFILE_READ
    ))
    ,
    /**
     * Global settings write appears only in this tab, while global settings read is spread over
     * four tabs.
     */
    SYSTEM_SETTINGS(List.of(
            AAM_SYSTEM_SETTINGS_TAB,
            AAM_GLOBAL_SETTINGS_READ,AAM_GLOBAL_SETTINGS_WRITE
            ,AAM_VISUAL_PROFILE_READ
            ,AAM_LOGS_READ
    ));

    /**
     * Built with List.of, so the list holds no nulls and throws on any attempt to modify it; the
     * generated getter returns this same instance.
     */
    private final List<SecEPermission> permissions;

    /**
     * Stores the reference as given; no copy is needed because every constant passes an
     * unmodifiable List.of result.
     */
    AamPermissionTabs(List<SecEPermission> permissions) {
        this.permissions = permissions;
    }
}
