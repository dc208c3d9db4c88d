/*
 * Builds, lists, looks up and deletes listening sessions: each is an AAM zone of type
 * WEB_LISTEN_SESSION with a fixed name, an enabled prop, one prop source per requested device
 * source, and one web sink that outputs the mix. Creation runs in a single transaction, so a
 * failure on any device rolls back the zone, prop, prop sources and sink rows already written. The
 * read, delete and download-check methods find a session by numeric id and accept only zones that
 * carry both the session type and LISTENING_SESSION_NAME.
 */
package com.dortedex.aam.admin.operationalapi.listening;

import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.dortedex.aam.admin.db.model.base.AamDevSourceBase;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamWebEndpoint;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.error.OperateExceptionCodes;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionUtil;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionsService;
import com.dortedex.aam.admin.operationalapi.targets.DeviceWithSource;
import com.dortedex.aam.admin.operationalapi.targets.TargetType;
import com.dortedex.aam.admin.orm.dao.AamCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceInputDao;
import com.dortedex.aam.admin.orm.dao.AamPropCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.AamWebEndpointDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;
import com.dortedex.aam.admin.util.PropCategoryUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.netspeaker.common.gen.enums.MediaEAudioCoding;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSinkType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Listening sessions service
 * Listening sessions or simply Listen to multiple sources (devices)
 * is type of AAM_ZONE where sources are assigned to the API default category.
 */
@Service
@RequiredArgsConstructor
public class ListeningService {

    private final AamWebEndpointDao aamWebEndpointDao;
    private final AamDevSinkDao aamDevSinkDao;
    private final AamDevSourceInputDao aamDevSourceInputDao;
    private final AamSiteDao aamSiteDao;
    private final AamZoneDao aamZoneDao;
    private final AamPropDao aamPropDao;
    private final AamPropCategoryDao aamPropCategoryDao;
    private final AamCategoryDao aamCategoryDao;
    private final AudioSessionsService audioSessionsService;
    private final AamZoneSinkDao aamZoneSinkDao;
    private final AamDevSourceDao aamDevSourceDao;
    private final AamPropSourceDao aamPropSourceDao;
    private final AamDevDao aamDevDao;

    /**
     * Name given to every zone this service creates; lookups require it, so WEB_LISTEN_SESSION
     * zones with other names are never returned or deleted here.
     */
    public final static String LISTENING_SESSION_NAME = "API Listening session";

    /**
     * Creates listening session
     *
     * @param listeningSession listening session without id
     * @return listening session with id
     */
    @Transactional
    public ListeningSession createListeningSession(ListeningSession listeningSession) {
        // The zone must be saved first, because its generated id is needed by the prop, the prop
        // sources and the zone-sink binding below.
        var zone = prepareZone();

        // create and save prop of the zone
        PropCategoryUtil.createAndSaveProp(zone, aamPropDao, aamPropCategoryDao, aamCategoryDao);

        // toggle prop on
        AamProp prop = aamPropDao.loadPropByZone(zone.getId());
        // The prop is switched on right after creation so that the session is active as soon as it
        // is built.
        prop.setEnable(NetspkEAamDefaultBool.TRUE.getCode());
        aamPropDao.saveAamProp(prop);

        listeningSession.getDevices().forEach(deviceWithSource -> {
            // Ids carry a prefix before an underscore and only the part after it is parsed, so
            // "dev_12" gives sink id 12 and "dsc_7" gives source id 7; an absent id stays null.
            Integer sinkId = deviceWithSource.getId() != null ? Integer.valueOf(deviceWithSource.getId().split("_")[1]) : null;
            Integer srcId = deviceWithSource.getSourceId() != null ? Integer.valueOf(deviceWithSource.getSourceId().split("_")[1]) : null;
            AamDevSource devSource;
            // With only a device given, the first source of the device that owns the sink is used.
            if (srcId == null && sinkId != null) {
                try {
                    devSource = aamDevSinkDao.getAamDevSinkWithDev(sinkId).getAamDev().getDevSources().get(0);
                } catch (NoRecordException nre) {
                    throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(OperateExceptionCodes.AXIS_AAM_DEVICE_NOT_FOUND,
                            HttpStatus.NOT_FOUND.value(), "dev_" + sinkId));
                }
            } else if (srcId != null) {
                try {
                    // An explicit source id takes precedence, and a missing source row becomes a
                    // 404 that names "dsc_" plus the id.
                    devSource = aamDevSourceDao.getAamDevSource(srcId);
                } catch (NoRecordException nre) {
                    throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(OperateExceptionCodes.AXIS_AAM_DEVICE_SOURCE_NOT_FOUND,
                            HttpStatus.NOT_FOUND.value(), "dsc_" + srcId));
                }
                // When both ids are given, the source must belong to the device behind the sink,
                // for example dsc_7 on dev_12; otherwise the request fails with 422.
                if (sinkId != null && !aamDevSinkDao.getAamDevSinkWithDev(sinkId).getAamDev().getDevSources().stream().map(AamDevSourceBase::getId).toList().contains(srcId)) {
                    throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(OperateExceptionCodes.AXIS_AAM_SESSION_MISMATCHED_DSC,
                            HttpStatus.UNPROCESSABLE_ENTITY.value(), "dsc_" + srcId, "dev_" + sinkId));
                }
            } else {
                //none of source or device specified
                throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(OperateExceptionCodes.AXIS_AAM_DEVICE_EMPTY,
                        HttpStatus.UNPROCESSABLE_ENTITY.value()));
            }

            // The source input row is found by the source's prop id and marked as a bridge before
            // the source is added to the zone.
            var aamDevSourceInput = aamDevSourceInputDao.getAamDevSourceInput(devSource.getPropid());
            aamDevSourceInput.setBridge(true);
            aamDevSourceInputDao.save(aamDevSourceInput);

            // Adds the source to the zone's prop under the API default category, with its priority
            // computed by the shared audio-session helper.
            AudioSessionUtil.calculatePrioAndSave(zone, devSource, aamPropSourceDao, AudioSessionsService.apiDefaultCategory);
        });
        // The session id is the zone id as a string, for example zone 40 gives "40".
        listeningSession.setId(zone.getId().toString());

        //prepare web endpoint sink
        var aamWebEndpoint = new AamWebEndpoint();
        // The web endpoint must be saved before the sink so that its generated id can be used as
        // the sink's prop id.
        aamWebEndpoint.setAudiopropCodec(MediaEAudioCoding.OPUS.getCode());
        aamWebEndpointDao.save(aamWebEndpoint);

        var aamDevSink = new AamDevSink();
        // The output sink starts at volume 0, hangs on the default device and is of WEB type,
        // linked to the endpoint through its prop id.
        aamDevSink.setVolume(0);
        aamDevSink.setDevid(aamDevSinkDao.getDefaultDevId());
        aamDevSink.setName("Listening session output stream");
        aamDevSink.setType(NetspkEAamSinkType.WEB.getCode());
        aamDevSink.setPropid(aamWebEndpoint.getId());
        aamDevSinkDao.saveAamDevSink(aamDevSink);

        var aamZoneSink = new AamZoneSink();
        // Binding the sink to the zone is what routes the session's mixed sources to the web
        // output.
        aamZoneSink.setSinkid(aamDevSink.getId());
        aamZoneSink.setZoneid(zone.getId());
        aamZoneSinkDao.save(aamZoneSink);

        return listeningSession;
    }

    /**
     * Gets all listening sessions
     *
     * @return list of listening sessions
     */
    public List<ListeningSession> getListeningSessions() {
        // Matching on the name as well as the type leaves out WEB_LISTEN_SESSION zones that this
        // service did not create.
        return aamZoneDao.getZones(List.of(NetspkEAamZoneType.WEB_LISTEN_SESSION)).stream()
                .filter(ls -> ls.getName().equals(LISTENING_SESSION_NAME))
                .map(this::zone2ListeningSession).toList();
    }

    /**
     * Gets listening session
     *
     * @param sessionId listening session id
     * @return listening session for id
     */
    public ListeningSession getListeningSession(String sessionId) {
        // The lookup filtered by type returns null when the id has no zone of this type; a
        // non-numeric id throws from parseInt instead.
        var zone = aamZoneDao.getAamZone(Integer.parseInt(sessionId), NetspkEAamZoneType.WEB_LISTEN_SESSION);
        if (zone == null || !zone.getName().equals(LISTENING_SESSION_NAME)) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(OperateExceptionCodes.AXIS_AAM_SESSION_NOT_FOUND,
                    HttpStatus.NOT_FOUND.value(), sessionId));
        }
        // After the check, the zone is loaded again by id alone and then converted.
        return zone2ListeningSession(aamZoneDao.getAamZone(Integer.parseInt(sessionId)));
    }

    /**
     * Deletes listening session
     *
     * @param sessionId id of listening session
     */
    public void deleteListeningSession(String sessionId) {
        var zone = aamZoneDao.getAamZone(Integer.parseInt(sessionId), NetspkEAamZoneType.WEB_LISTEN_SESSION);
        if (zone == null || !zone.getName().equals(LISTENING_SESSION_NAME)) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(OperateExceptionCodes.AXIS_AAM_SESSION_NOT_FOUND,
                    HttpStatus.NOT_FOUND.value(), sessionId));
        }
        // Only the zone is deleted here; nothing in this method removes the prop, prop sources or
        // sink that creation added.
        aamZoneDao.deleteZone(zone.getId());
    }

    /**
     * Validates that the listening session exists
     *
     * @param sessionId listening session id
     */
    @Transactional
    public void validateDownload(String sessionId) {
        // Runs the same type and name check as the lookup, but returns nothing; success just means
        // the session exists.
        var zone = aamZoneDao.getAamZone(Integer.parseInt(sessionId), NetspkEAamZoneType.WEB_LISTEN_SESSION);
        if (zone == null || !zone.getName().equals(LISTENING_SESSION_NAME)) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(OperateExceptionCodes.AXIS_AAM_SESSION_NOT_FOUND,
                    HttpStatus.NOT_FOUND.value(), sessionId));
        }
    }


    private AamZone prepareZone() {
        var sites = aamSiteDao.getAamSites();
        if (sites != null && !sites.isEmpty()) {
            // Each new session is placed on the first site returned; with no sites at all,
            // creation fails with a 500 error.
            var site = sites.get(0);
            var zone = new AamZone();
            zone.setApipriority(SourcePriorityGroup.LOW.getId());
            zone.setSiteid(site.getId());
            zone.setName(LISTENING_SESSION_NAME);
            zone.setTypeEnum(NetspkEAamZoneType.WEB_LISTEN_SESSION);
            aamZoneDao.save(zone);
            return zone;
        }
        throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(OperateExceptionCodes.AXIS_AAM_SITE_NOT_FOUND,
                HttpStatus.INTERNAL_SERVER_ERROR.value()));
    }

    private ListeningSession zone2ListeningSession(AamZone zone) {
        List<DeviceWithSource> devicesWithSrc = new ArrayList<>();
        // Rebuilds the device list from the zone's prop sources, giving one entry per source row.
        AamProp prop = aamPropDao.loadPropByZone(zone.getId());
        List<AamPropSource> propSources = aamPropSourceDao.findByPropId(prop.getId());
        propSources.forEach(ps -> {
            DeviceWithSource devWithSrc = new DeviceWithSource();
            // The device id is the first sink of the source's device, not necessarily the sink
            // given at creation, since creation stores only the source.
            devWithSrc.setId(TargetType.DEVICE.getPrefix() + aamDevDao.getDeviceAndSinks(ps.getSource().getDevid()).getDevSinks().get(0).getId().toString());
            devWithSrc.setSourceId(TargetType.DEVICE_SOURCE.getPrefix() + ps.getSourceid().toString());
            devicesWithSrc.add(devWithSrc);
        });

        return ListeningSession.builder().id(zone.getId().toString())
                .devices(devicesWithSrc).build();
    }

}
