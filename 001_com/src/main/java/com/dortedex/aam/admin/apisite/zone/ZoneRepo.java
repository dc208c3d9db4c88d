/*
 * Finds zones by listing all of them, by UUID, or as references to a parent's children.
 */
package com.dortedex.aam.admin.apisite.zone;

import com.dortedex.aam.admin.apisite.ResourceReference;

import java.util.List;
import java.util.UUID;

public interface ZoneRepo {

    List<Zone> listZones();

    Zone getZone(UUID uuid);

    List<ResourceReference> getChildZoneRefs(UUID parentUuid);
}
