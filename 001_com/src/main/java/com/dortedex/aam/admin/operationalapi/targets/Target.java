/*
 * Internal form of a target, not annotated for the schema: its kind and numeric table id alongside
 * the zone, site or device sink entity it may refer to.
 */
package com.dortedex.aam.admin.operationalapi.targets;

import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.AamZone;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Target {

    /**
     * These strings are the type values that Targets lists as allowed in its schema.
     */
    public static final String typePhysicalZone = "physicalZone";
    public static final String typeDestination = "destination";
    public static final String typeSite = "site";
    public static final String typeDevice = "device";

    TargetType type;
    Integer tableId;
    AamZone zone;
    AamSite site;
    AamDevSink sink;

}
