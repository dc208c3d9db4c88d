/*
 * Serves the zone list and single zones, attaching the references of physical child zones to the
 * returned zones. Each method checks the request, reads through the repository and returns a 200
 * response. The class-level transaction keeps a zone and its children in one read-only
 * transaction.
 */
package com.dortedex.aam.admin.apisite.zone;

import com.dortedex.aam.admin.apisite.Utils;

import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.function.ServerRequest;
import org.springframework.web.servlet.function.ServerResponse;

@Service
@Transactional(readOnly = true, isolation = Isolation.REPEATABLE_READ)
@Slf4j
public class ZoneHandler {

    private final ZoneRepo zoneRepo;

    public ZoneHandler(ZoneRepo zoneRepo) {
        this.zoneRepo = zoneRepo;
    }

    public ServerResponse getAll(ServerRequest request) {
        Utils.validateRequestNoQuery(request);
        var zones = zoneRepo.listZones();
        // Only zones tagged PHYSICAL get child references here, at one extra query per such zone.
        // The tag string matches the enum name that ZoneRepoImpl.asZone stores.
        zones.stream()
            .filter(z -> z.getTags().contains("PHYSICAL"))
            .forEach(z -> z.setChildZones(zoneRepo.getChildZoneRefs(z.getId())));
        return ServerResponse.ok().body(zones);
    }

    public ServerResponse getById(ServerRequest request) {
        Utils.validateRequestNoQuery(request);
        // A malformed uuid path value makes UUID.fromString throw IllegalArgumentException before
        // any query runs. Unlike getAll, children are loaded whatever the zone's type.
        var uuid = UUID.fromString(request.pathVariable("uuid"));
        var zone = zoneRepo.getZone(uuid);
        zone.setChildZones(zoneRepo.getChildZoneRefs(uuid));
        return ServerResponse.ok().body(zone);
    }
}
