/*
 * Lists target zones and devices as Targets and toggles their enabled state. Target ids carry a
 * type prefix: tableId reads the number after the zone prefix, and anything that is not a zone id
 * is treated as a device id. That id is matched against the device targets, which are built one
 * per sink. Reads run in a read-only transaction; patchOneTargets overrides it with a writable
 * one.
 */
package com.dortedex.aam.admin.operationalapi.targets;

import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_TARGET_NOT_FOUND;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_TARGET_NO_PROPERTY;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_TARGET_ROOT_ZONE_PATCH;
import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;

import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Targets are the physical zones, the destinations (content zones) and the devices, one device target per sink ("dev_"
 * + sink id). A zone is enabled through its prop, a device through aam_dev.enable.
 */
@Service
@RequiredArgsConstructor
@Transactional(readOnly = true)
public class TargetsService {

    /**
     * Physical and content zones only; session zones (WEB_AUDIO_SESSION) are neither listed nor
     * patchable as targets.
     */
    private static final List<NetspkEAamZoneType> ZONE_TYPES = List.of(NetspkEAamZoneType.PHYSICAL, NetspkEAamZoneType.CONTENT);

    private final AamZoneDao aamZoneDao;
    private final AamDevDao aamDevDao;
    private final AamPropDao aamPropDao;

    public List<Targets> getTargets() {
        List<Targets> targets = new ArrayList<>();
        // Each zone is reloaded with its children for conversion, one query per zone; the device
        // targets follow after the zones.
        aamZoneDao.getZones(ZONE_TYPES).forEach(zone -> targets.add(TargetsUtil.zone2Target(null, aamZoneDao.getAamZoneWithChildren(zone.getId()))));
        targets.addAll(deviceTargets());
        return targets;
    }

    public Targets getOneTargets(String targetId) {
        // A string that is not a well-formed zone id, such as "zon_x", falls through to the device
        // search and ends in not found.
        Integer id = tableId(targetId, TargetType.ZONE);
        if (id != null) {
            return TargetsUtil.zone2Target(null, zone(targetId, id));
        }
        // Builds every device target and matches the exact id string, so a single lookup costs a
        // full device load.
        return deviceTargets().stream().filter(target -> target.getId().equals(targetId)).findFirst().orElseThrow(() -> notFound(targetId));
    }

    /**
     * The root zone cannot be disabled.
     */
    @Transactional
    public void patchOneTargets(String targetId, TargetsModify modify) {
        // Any id that is not a zone id is taken as a device target, and device() throws not found
        // if no sink matches.
        Integer id = tableId(targetId, TargetType.ZONE);
        if (id == null) {
            AamDev device = device(targetId);
            // enable lives on the device, so patching one sink's target switches every target of
            // that device.
            device.setEnable(modify.isEnabled());
            aamDevDao.saveAamDev(device);
            return;
        }
        // Resolving the zone first means an unknown or non-target zone gets 404 before the root
        // check's 422.
        AamZone zone = zone(targetId, id);
        if (id.equals(aamZoneDao.getRootZone().getId())) {
            throw new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_TARGET_ROOT_ZONE_PATCH, HttpStatus.UNPROCESSABLE_ENTITY.value(), targetId));
        }
        AamProp prop = zone.getAamProp();
        // A target zone without a prop is treated as a server-side data error, hence the 500
        // status.
        if (prop == null) {
            throw new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_TARGET_NO_PROPERTY, HttpStatus.INTERNAL_SERVER_ERROR.value(), targetId));
        }
        prop.setEnableEnum(modify.isEnabled() ? NetspkEAamDefaultBool.TRUE : NetspkEAamDefaultBool.FALSE);
        aamPropDao.saveAamProp(prop);
    }

    /**
     * The number after the type's prefix; null for another prefix or no number.
     */
    private static Integer tableId(String targetId, TargetType type) {
        // Up to nine digits keeps the value within int. "zon_12" and "zon_0012" both give 12,
        // while a ten-digit number or a wrong prefix gives null.
        if (targetId.startsWith(type.getPrefix()) && targetId.substring(type.getPrefix().length()).matches("\\d{1,9}")) {
            return Integer.valueOf(targetId.substring(type.getPrefix().length()));
        }
        return null;
    }

    /**
     * The zone with its prop, binds and sinks.
     */
    private AamZone zone(String targetId, int id) {
        // Only the zone's type is fetched first, so a missing zone or one outside ZONE_TYPES is
        // rejected before the heavier load with children.
        if (aamZoneDao.findByIdAndReturnType(id).filter(ZONE_TYPES::contains).isEmpty()) {
            throw notFound(targetId);
        }
        return aamZoneDao.getAamZoneWithChildren(id);
    }

    private List<Targets> deviceTargets() {
        // One target per sink, so a device without sinks yields no target at all.
        return aamDevDao.getDevicesWithSinksAndSources().stream()
                .flatMap(device -> device.getDevSinks().stream().map(sink -> TargetsUtil.dev2Target(device, sink))).toList();
    }

    /**
     * The device that holds the target's sink.
     */
    private AamDev device(String targetId) {
        // A wrong prefix leaves sinkId null, which Objects.equals matches to no sink that has an
        // id, so the result is not found.
        Integer sinkId = tableId(targetId, TargetType.DEVICE);
        return aamDevDao.getDevicesWithSinksAndSources().stream()
                .filter(device -> device.getDevSinks().stream().anyMatch(sink -> Objects.equals(sink.getId(), sinkId)))
                .findFirst().orElseThrow(() -> notFound(targetId));
    }

    private static AxisErrorException notFound(String targetId) {
        return new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_TARGET_NOT_FOUND, HttpStatus.NOT_FOUND.value(), targetId));
    }
}
