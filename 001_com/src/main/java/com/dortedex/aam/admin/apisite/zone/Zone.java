/*
 * Zone model of the site API. tags and childZones start null until set, and the constructor passes
 * the UUID up because Site requires it.
 */
package com.dortedex.aam.admin.apisite.zone;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.site.Site;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/**
 * A zone carries what a site does, plus its type as a tag and its child zones.
 */
@Getter
@Setter
public class Zone extends Site {
    private List<String> tags;
    private List<ResourceReference> childZones;

    public Zone(UUID id) {
        super(id);
    }
}
