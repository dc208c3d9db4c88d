/*
 * Lists four target kinds, each pairing a short string prefix with its DbitfEUpdateType; Lombok's
 * @Getter generates getPrefix and getType for both fields.
 */
package com.dortedex.aam.admin.operationalapi.targets;

import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;

import lombok.Getter;

@Getter
public enum TargetType {

    ZONE("zon_", DbitfEUpdateType.AAM_ZONE),
    DEVICE("dev_", DbitfEUpdateType.AAM_DEV_SINK),
    DEVICE_SOURCE("dsc_", DbitfEUpdateType.AAM_DEV_SOURCE),
    SITE("sit_", DbitfEUpdateType.AAM_SITE);

    private final String prefix;
    private final DbitfEUpdateType type;

    TargetType(String prefix, DbitfEUpdateType type) {
        this.prefix = prefix;
        this.type = type;
    }

}
