/*
 * Serves sink requests by combining several DAOs. Zone membership lives in AamZoneSink rows, the
 * test-tone state in AamMaintenance command rows, and the live playback data in SinkstatService
 * statistics. The calibration volume is kept on AamDevSink, and the mute in an AamProp row. Every
 * public method runs in the class-wide transaction.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SinkJson;
import com.dortedex.aam.admin.api.json.SinkstatJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sink.PlayingSinkJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sink.SinkVolumePropJson;
import com.dortedex.aam.admin.db.model.sub.AamCategory;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamMaintenance;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.orm.dao.AamCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamMaintenanceDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;
import com.dortedex.aam.admin.util.ZoneUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommand;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A refused item of a zone's batch must not roll back the batch's other items, hence noRollbackFor.
 */
@Service
@RequiredArgsConstructor
@Transactional(noRollbackFor = AxisErrorException.class)
public class SinkServiceImpl implements SinkService {

    private final AamDevSinkDao aamDevSinkDao;
    private final AamZoneSinkDao aamZoneSinkDao;
    private final AamZoneDao aamZoneDao;
    private final AamMaintenanceDao aamMaintenanceDao;
    private final SinkstatService sinkstatService;
    private final AamDevSourceDao aamDevSourceDao;
    private final AamCategoryDao aamCategoryDao;
    private final AamPropDao aamPropDao;

    @Override
    public void assignSinkToZone(Integer zoneId, Integer sinkId) {
        // Calling this for a pair that already exists removes it, so the method toggles
        // membership.
        List<AamZoneSink> zoneSinks = aamZoneSinkDao.listBySinkId(sinkId);
        if (zoneSinks.stream().anyMatch(zoneSink -> zoneSink.getZoneid().equals(zoneId))) {
            aamZoneSinkDao.deleteBySinkZone(sinkId, zoneId);
            return;
        }
        // A missing target zone ends in NoSuchElementException before any row is touched.
        NetspkEAamZoneType type = aamZoneDao.findByIdAndReturnType(zoneId).orElseThrow();
        // A sink keeps at most one zone of each type. For example, a sink in zone 3 of type A and
        // zone 5 of type B, assigned to zone 7 of type A, loses 3, keeps 5 and gains 7. A zone
        // whose type is not found maps to null, which never equals type, so its row stays.
        zoneSinks.stream()
                .filter(zoneSink -> aamZoneDao.findByIdAndReturnType(zoneSink.getZoneid()).orElse(null) == type)
                .forEach(zoneSink -> aamZoneSinkDao.delete(zoneSink.getId()));
        AamZoneSink zoneSink = new AamZoneSink();
        zoneSink.setZoneid(zoneId);
        zoneSink.setSinkid(sinkId);
        aamZoneSinkDao.save(zoneSink);
    }

    @Override
    public void deleteSinkFromZone(Integer zoneId, Integer sinkId) {
        // Only a sink that is actually in the zone is deleted; otherwise the 404 names
        // AamZoneSink.
        if (aamZoneSinkDao.listBySinkId(sinkId).stream().noneMatch(zoneSink -> zoneSink.getZoneid().equals(zoneId))) {
            throw notFound(AamZoneSink.class);
        }
        aamZoneSinkDao.deleteBySinkZone(sinkId, zoneId);
    }

    /**
     * The test tone plays while the sink's last SET_SINK_IDENTITY command has a tone length; the
     * device's sinks take the same rule from the sink's aam_maintenance rows.
     */
    public static boolean testToneIsPlaying(List<AamMaintenance> sinkCommands) {
        // A null list counts as empty. Among SET_SINK_IDENTITY rows the highest id is taken as the
        // latest, and its int2 decides. For example, id 4 with int2 500 and id 9 with int2 0 give
        // false; so do no such row and a null int2.
        return Objects.requireNonNullElse(sinkCommands, List.<AamMaintenance>of()).stream()
                .filter(command -> command.getCommand() == NetspkEAamCommand.SET_SINK_IDENTITY.getCode())
                .max(Comparator.comparing(AamMaintenance::getId))
                .map(testTone -> testTone.getInt2() != null && testTone.getInt2() > 0).orElse(false);
    }

    @Override
    public SinkJson getSink(Integer sinkId) {
        AamDevSink sink = aamDevSinkDao.getAamDevSink(sinkId);
        SinkJson json = new SinkJson();
        json.setId(sink.getId());
        json.setName(sink.getName());
        // Stream.ofNullable turns the single getOne result into a list of one row, or of none when
        // it is null.
        json.setTestToneIsPlaying(testToneIsPlaying(Stream.ofNullable(aamMaintenanceDao.getOne(sinkId)).toList()));
        // Each assignment loads its zone separately, so the zones keep the order listBySinkId
        // returns.
        json.setZones(aamZoneSinkDao.listBySinkId(sinkId).stream().map(zoneSink -> ZoneUtil.constructZoneShort(aamZoneDao.getAamZone(zoneSink.getZoneid()))).toList());
        return json;
    }

    /**
     * From the sink's stream statistics: the sink plays while the core has put a source in them.
     * The final volume adds the sink's calibration volume to the stream's gain.
     */
    @Override
    public PlayingSinkJson getSinkPlaying(Integer sinkId) {
        SinkstatJson stat = sinkstatService.getSinkstat(sinkId);
        // No source id in the statistics means the sink plays nothing, hence the 404 naming
        // AamDevSinkStat.
        if (stat.getSourceid() == null) {
            throw notFound(AamDevSinkStat.class);
        }
        AamDevSink sink = aamDevSinkDao.getAamDevSinkWithDev(sinkId);
        AamDevSource source = aamDevSourceDao.getAamDevSource(stat.getSourceid());
        PlayingSinkJson json = new PlayingSinkJson();
        json.setId(sinkId);
        json.setSinkName(sink.getName());
        // The device name stays null for a sink without a device.
        json.setDeviceName(sink.getAamDev() != null ? sink.getAamDev().getName() : null);
        json.setSourceId(source.getId());
        json.setSourceName(source.getName());
        json.setSourceType(source.getTypeEnum());
        // All categories are read and the first with the source's category id is used; none gives
        // a null category.
        json.setCategory(aamCategoryDao.getAll().stream().filter(category -> category.getId().equals(source.getCategoryid()))
                .map(AamCategory::getTypeEnum).findFirst().orElse(null));
        json.setCalibrationVolume(sink.getVolume());
        if (stat.getGain() != null) {
            // A null calibration volume counts as 0, and the sum is kept at -96 or above: gain -20
            // with volume 5 gives -15, and gain -90 with volume -10 gives -96. With no gain, the
            // final volume stays unset.
            json.setFinalVolume(Math.max(-96, stat.getGain() + (sink.getVolume() != null ? sink.getVolume() : 0)));
        }
        if (stat.getMute() != null) {
            // A null mute leaves muted unset rather than FALSE.
            json.setMuted(stat.getMute() ? NetspkEAamDefaultBool.TRUE : NetspkEAamDefaultBool.FALSE);
        }
        return json;
    }

    /**
     * The volume is the sink's calibration volume; the mute lives in the sink's prop, made on first use.
     */
    @Override
    public void updateSinkVolume(Integer sinkId, SinkVolumePropJson sinkVolumePropJson) {
        if (sinkVolumePropJson.getVolume() != null) {
            AamDevSink sink = aamDevSinkDao.getAamDevSink(sinkId);
            sink.setVolume(sinkVolumePropJson.getVolume());
            aamDevSinkDao.updateAamDevSink(sink);
        }
        if (sinkVolumePropJson.getMuted() != null) {
            // The prop is looked up by sink id and the DEV_SINK type code; a new one is built only
            // when none exists, and saveAamProp stores either.
            AamProp prop = aamPropDao.findByObjectIdAndObjectType(sinkId, NetspkEAamPropType.DEV_SINK.getCode()).orElseGet(() -> {
                AamProp newProp = new AamProp();
                newProp.setObjecttypeEnum(NetspkEAamPropType.DEV_SINK);
                newProp.setObjectid(sinkId);
                return newProp;
            });
            prop.setMuteEnum(sinkVolumePropJson.getMuted());
            aamPropDao.saveAamProp(prop);
        }
    }

    @Override
    public void unassignSinks(Set<Integer> sinkIds) {
        // Each row is deleted by its own id; an empty set or a sink without rows does nothing.
        sinkIds.forEach(sinkId -> aamZoneSinkDao.listBySinkId(sinkId).forEach(zoneSink -> aamZoneSinkDao.delete(zoneSink.getId())));
    }

    private static AxisErrorException notFound(Class<?> type) {
        // The canonical class name is the error's argument, telling which kind of record was
        // missing.
        return new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.INSTANCE_NOT_FOUND,
                HttpStatus.NOT_FOUND.value(), type.getCanonicalName()));
    }
}
