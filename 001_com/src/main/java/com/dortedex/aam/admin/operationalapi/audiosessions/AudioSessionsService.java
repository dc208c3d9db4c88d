/*
 * Creates, lists, plays on and deletes operational API audio sessions. A session is a zone row
 * plus links: createZone validates the request and saves the zone, its prop and one bind or zone
 * sink per target, then createAudioSession adds the session's own WEB or paging source and ties it
 * to the zone with a priority. Playback, stop and status go to AudioSessionUtil with the shared
 * daos bundle, and toJson rebuilds the API view from the stored rows. The class-level
 * @Transactional makes each public call one transaction, so an unchecked error thrown after the
 * zone is saved, such as an unknown target, rolls the saved rows back.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_CAN_NOT_ADD_DESTINATION;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_CAN_NOT_ADD_SITE;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_CUSTOM_ID_EXISTS;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_ONE_TARGET_MUST_BE_ADDED;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_SESSION_CUSTOM_NOT_FOUND;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_SESSION_TYPES_NOT_IMPLEMENTED;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_SESSION_TYPE_INVALID;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_TARGET_NOT_FOUND;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_UNKNOWN_PRIORITY;
import static com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionUtil.error;

import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.CctUsers;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamWebEndpoint;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.operationalapi.targets.TargetType;
import com.dortedex.aam.admin.orm.dao.AamDevSourceInputDao;
import com.dortedex.aam.admin.orm.dao.AamPropCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.AamWebEndpointDao;
import com.dortedex.aam.admin.orm.dao.AamZoneBindDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctRouterDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctRouterNumberDao;
import com.dortedex.aam.admin.service.telephony.SipIntermediateService;
import com.dortedex.aam.admin.util.PropCategoryUtil;
import com.dortedex.aam.admin.util.SourceUtil;

import cz.nn.netspeaker.common.gen.enums.MediaEAudioCoding;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Operational API audio sessions. A session is a WEB_AUDIO_SESSION zone (id = zone id, customId =
 * clientid, prio = apipriority) bound to physical zones ("zon_N") and device sinks ("dev_N"). Its
 * own source is a WEB one (HTTP) or a paging one (SIP); library files play through a playlist source
 * (AudioSessionUtil).
 */
@Service
@Transactional
@RequiredArgsConstructor
public class AudioSessionsService {

    /**
     * Sources of API sessions rank among the paging sources.
     */
    public static final NetspkEAamSourceCategory apiDefaultCategory = NetspkEAamSourceCategory.PAGING;

    private static final String SESSION_NAME = "API audio session";
    private static final String HTTP = "HTTP";
    private static final String RTP = "RTP";
    private static final String SIP = "SIP";
    /**
     * Only these three groups can be requested, matched by exact enum name: "MEDIUM" is accepted,
     * while "medium" or any other name is rejected in createZone.
     */
    private static final List<SourcePriorityGroup> PRIORITIES = List.of(SourcePriorityGroup.LOW, SourcePriorityGroup.MEDIUM, SourcePriorityGroup.HIGH);

    /**
     * Passed to every AudioSessionUtil call, so the util and this service read and write through
     * the same DAO instances.
     */
    private final AudioSessionsDaos daos;
    private final AamSiteDao aamSiteDao;
    private final AamPropDao aamPropDao;
    private final AamPropCategoryDao aamPropCategoryDao;
    private final AamZoneBindDao aamZoneBindDao;
    private final AamZoneSinkDao aamZoneSinkDao;
    private final AamWebEndpointDao aamWebEndpointDao;
    private final AamDevSourceInputDao aamDevSourceInputDao;
    private final SipIntermediateService sipIntermediateService;
    private final CctRouterNumberDao cctRouterNumberDao;
    private final CctRouterDao cctRouterDao;

    /**
     * toJson reloads each listed zone with its children and runs one prop-source query for it, so
     * the cost is two lookups per session.
     */
    public List<AudioSessionBaseType> getAudioSessions() {
        return daos.getAamZoneDao().getZones(List.of(NetspkEAamZoneType.WEB_AUDIO_SESSION)).stream().map(this::toJson).toList();
    }

    public AudioSessionBaseType getAudioSession(String audioSessionId) {
        return toJson(getSession(audioSessionId));
    }

    /**
     * An HTTP session gets a WEB source for uploaded audio, a SIP session a paging source called at
     * its extension (the next free number when none is given).
     */
    public AudioSessionBaseType createAudioSession(AudioSessionBaseType audioSession) {
        // RTP is tested before the general check so it gets the not-implemented code. The
        // comparisons are case-sensitive, and a null type fails both equals calls and ends in the
        // invalid-type error.
        if (RTP.equals(audioSession.getType())) {
            throw error(AXIS_AAM_SESSION_TYPES_NOT_IMPLEMENTED, HttpStatus.BAD_REQUEST);
        }
        if (!HTTP.equals(audioSession.getType()) && !SIP.equals(audioSession.getType())) {
            throw error(AXIS_AAM_SESSION_TYPE_INVALID, HttpStatus.BAD_REQUEST, audioSession.getType());
        }
        // The zone is saved before any source so its id can name the WEB source; if the source
        // setup below throws, the transaction undoes the zone as well.
        AamZone zone = createZone(audioSession);
        var devSource = new AamDevSource();
        // The branch follows the request object's class: an AudioSessionSIP gets a paging source
        // prepared from its fields, and any other object gets a WEB upload source.
        if (audioSession instanceof AudioSessionSIP sip) {
            SourceUtil.preparePaging(sip, devSource, sipIntermediateService, cctRouterNumberDao);
            SourceUtil.addPagingSource(devSource, daos.getAamDevSourceDao(), aamDevSourceInputDao, daos.getAamCategoryDao());
        } else {
            // The endpoint is saved first because the source's propid below takes the endpoint's
            // id; OPUS is the codec it is created with.
            var endpoint = new AamWebEndpoint();
            endpoint.setAudiopropCodec(MediaEAudioCoding.OPUS.getCode());
            aamWebEndpointDao.save(endpoint);
            devSource.setTypeEnum(NetspkEAamSourceType.WEB);
            devSource.setEnable(true);
            // For zone 42 the name becomes "API audio session 42", the same name playFiles gives
            // the playlist source of that session.
            devSource.setName(SESSION_NAME + " " + zone.getId());
            devSource.setPropid(endpoint.getId());
            // The WEB source is filed under the PAGING category, the same apiDefaultCategory used
            // for its priority in the next step.
            devSource.setCategoryid(daos.getAamCategoryDao().getByType(apiDefaultCategory.getCode()).getId());
            daos.getAamDevSourceDao().saveAamDevSource(devSource);
        }
        // Runs for both branches. The prop-source DAO passed here is the one that deleteSession
        // and toJson later query by zone id to find this source.
        AudioSessionUtil.calculatePrioAndSave(zone, devSource, daos.getAamPropSourceDao(), apiDefaultCategory);
        return toJson(zone);
    }

    public void deleteAudioSession(String audioSessionId) {
        deleteSession(getSession(audioSessionId));
    }

    public void deleteAudioSessionByCustomId(String customId) {
        deleteSession(getSessionByCustomId(customId));
    }

    public void playAudioSessionFile(String audioSessionId, AudioSessionPlayFile files) {
        playFiles(getSession(audioSessionId), files, false);
    }

    public void playAudioSessionFileByCustomId(String customId, AudioSessionPlayFile files) {
        playFiles(getSessionByCustomId(customId), files, false);
    }

    /**
     * Passing false, where deleteSession passes true, stops the playlist but leaves the session
     * zone in place for further playback.
     */
    public void stopAudioSessionFile(String audioSessionId) {
        AudioSessionUtil.deletePlayListFromZone(getSession(audioSessionId), false, daos);
    }

    public void stopAudioSessionFileByCustomId(String customId) {
        AudioSessionUtil.deletePlayListFromZone(getSessionByCustomId(customId), false, daos);
    }

    /**
     * A temporary session without an upload source; its one-shot playback ends it.
     */
    public AudioSessionBaseType playOneShotAudioSessionFile(AudioSessionOneShot oneshotPlay) {
        // Validation, priority and the custom-id check work as for a normal session, but no WEB or
        // paging source is created; the only source is the temporary playlist.
        AamZone zone = createZone(oneshotPlay);
        var files = new AudioSessionPlayFile();
        files.setFileIds(oneshotPlay.getFileIds());
        files.setRepeat(oneshotPlay.getRepeat());
        files.setVisualProfileEnabled(oneshotPlay.getVisualProfileEnabled());
        files.setVisualProfileId(oneshotPlay.getVisualProfileId());
        files.setCustomText(oneshotPlay.getCustomText());
        playFiles(zone, files, true);
        return toJson(zone);
    }

    public AudioSessionStatus getAudioSessionStatus(String audioSessionId) {
        return AudioSessionUtil.getAudioSessionStatus(audioSessionId, daos);
    }

    public void getAudioSessionStatus(AamZone zone, AudioSessionStatus status) {
        AudioSessionUtil.getAudioSessionStatus(zone, status, daos);
    }

    /**
     * Public so that other services can resolve a session id to its zone through the same
     * AudioSessionUtil lookup.
     */
    public AamZone getSession(String audioSessionId) {
        return AudioSessionUtil.getSession(audioSessionId, daos.getAamZoneDao());
    }

    private void playFiles(AamZone zone, AudioSessionPlayFile files, boolean temporary) {
        // The source name carries the zone id, e.g. "API audio session 7" for zone 7. temporary is
        // true only on the one-shot path.
        AudioSessionUtil.playAudioSessionFile(SESSION_NAME + " " + zone.getId(), zone, files, temporary, apiDefaultCategory, daos);
    }

    private AamZone getSessionByCustomId(String customId) {
        // A zone whose clientid matches but whose type is not WEB_AUDIO_SESSION is reported as a
        // missing session, so these calls never act on other zones.
        return findByCustomId(customId).filter(zone -> zone.getTypeEnum() == NetspkEAamZoneType.WEB_AUDIO_SESSION)
                .orElseThrow(() -> error(AXIS_AAM_SESSION_CUSTOM_NOT_FOUND, HttpStatus.NOT_FOUND, customId));
    }

    private Optional<AamZone> findByCustomId(String customId) {
        try {
            // NoRecordException is turned into an empty Optional, so the same lookup serves both
            // the not-found error above and the duplicate check in createZone.
            return Optional.of(daos.getAamZoneDao().getAamZoneWithChildrenByClientId(customId));
        } catch (NoRecordException e) {
            return Optional.empty();
        }
    }

    /**
     * The session zone with its prop and targets. Its priority group is LOW when none is given.
     */
    private AamZone createZone(AudioSessionBaseType audioSession) {
        // All checks (targets, then priority, then custom id) come before the first save, so a
        // rejected request writes nothing. Whether each target exists is only checked later, in
        // addTarget.
        if (audioSession.getTargets() == null || audioSession.getTargets().isEmpty()) {
            throw error(AXIS_AAM_ONE_TARGET_MUST_BE_ADDED, HttpStatus.BAD_REQUEST);
        }
        // A null prio defaults to LOW. "HIGH" maps to SourcePriorityGroup.HIGH, while "URGENT"
        // throws the unknown-priority error.
        SourcePriorityGroup group = audioSession.getPrio() == null ? SourcePriorityGroup.LOW : PRIORITIES.stream()
                .filter(p -> p.name().equals(audioSession.getPrio())).findFirst()
                .orElseThrow(() -> error(AXIS_AAM_UNKNOWN_PRIORITY, HttpStatus.BAD_REQUEST, audioSession.getPrio()));
        // A null custom id skips the check, so any number of sessions may have no custom id. A
        // given one must not match any zone's clientid, whatever that zone's type.
        if (audioSession.getCustomId() != null && findByCustomId(audioSession.getCustomId()).isPresent()) {
            throw error(AXIS_AAM_CUSTOM_ID_EXISTS, HttpStatus.CONFLICT);
        }
        var zone = new AamZone();
        zone.setSiteid(aamSiteDao.getPrivateLeaderSite().getId());
        zone.setName(SESSION_NAME);
        zone.setTypeEnum(NetspkEAamZoneType.WEB_AUDIO_SESSION);
        // The group's numeric id is stored, and toJson maps it back with getById, so the API prio
        // round-trips as the group name.
        zone.setApipriority(group.getId());
        zone.setClientid(audioSession.getCustomId());
        daos.getAamZoneDao().save(zone);
        PropCategoryUtil.createAndSaveProp(zone, aamPropDao, aamPropCategoryDao, daos.getAamCategoryDao());
        // distinct drops repeated target strings, so listing "zon_3" twice creates one bind. Each
        // target is then validated and saved in turn.
        audioSession.getTargets().stream().distinct().forEach(target -> addTarget(zone, target));
        return zone;
    }

    /**
     * Physical zones become child binds, devices (by sink id, as in the targets API) zone sinks.
     */
    private void addTarget(AamZone zone, String target) {
        // The id is parsed before the prefix is known. A null id still reaches the site check
        // first, so any site target gets the site error.
        Integer id = targetId(target);
        if (target.startsWith(TargetType.SITE.getPrefix())) {
            throw error(AXIS_AAM_CAN_NOT_ADD_SITE, HttpStatus.BAD_REQUEST, target);
        } else if (id != null && target.startsWith(TargetType.ZONE.getPrefix())) {
            // The zone must exist and be PHYSICAL. Content zones and other sessions are refused
            // with the destination error rather than not found.
            AamZone child = daos.getAamZoneDao().getAamZoneOpt(id).orElseThrow(() -> error(AXIS_AAM_TARGET_NOT_FOUND, HttpStatus.NOT_FOUND, target));
            if (child.getTypeEnum() != NetspkEAamZoneType.PHYSICAL) {
                throw error(AXIS_AAM_CAN_NOT_ADD_DESTINATION, HttpStatus.BAD_REQUEST, child.getTypeEnum(), target);
            }
            var bind = new AamZoneBind();
            bind.setZoneid(zone.getId());
            bind.setChildid(id);
            aamZoneBindDao.save(bind);
        } else if (id != null && target.startsWith(TargetType.DEVICE.getPrefix()) && daos.getAamDevSinkDao().getByIdOptional(id).isPresent()) {
            var sink = new AamZoneSink();
            sink.setZoneid(zone.getId());
            sink.setSinkid(id);
            aamZoneSinkDao.save(sink);
        } else {
            throw error(AXIS_AAM_TARGET_NOT_FOUND, HttpStatus.NOT_FOUND, target);
        }
    }

    private static Integer targetId(String target) {
        try {
            // Parses the text after the first underscore: "zon_12" gives 12, while "zon_x" or a
            // number too large for int gives null. A string without an underscore is parsed whole,
            // because indexOf returns -1.
            return Integer.valueOf(target.substring(target.indexOf('_') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Deletes the session's upload, paging (with its SIP port and number) and playlist sources,
     * then the zone with its prop and targets.
     */
    private void deleteSession(AamZone zone) {
        // Only WEB and PAGING sources are removed here; playlist sources linked to the zone are
        // left to deletePlayListFromZone.
        daos.getAamPropSourceDao().findByZone(zone.getId()).stream().map(AamPropSource::getSource)
                .filter(source -> source.getTypeEnum() == NetspkEAamSourceType.WEB || source.getTypeEnum() == NetspkEAamSourceType.PAGING)
                .forEach(source -> {
                    if (source.getTypeEnum() == NetspkEAamSourceType.PAGING) {
                        // For a paging source, the propid is handed to cctRouterDao.deleteUser
                        // before the source row is deleted.
                        cctRouterDao.deleteUser(source.getPropid());
                    }
                    daos.getAamDevSourceDao().deleteAamDevSource(source.getId());
                });
        // Runs last, with true, so the zone, its prop and its targets go only after the session's
        // own sources are gone.
        AudioSessionUtil.deletePlayListFromZone(zone, true, daos);
    }

    /**
     * A zone with a paging source reads as a SIP session with that source's extension.
     */
    private AudioSessionBaseType toJson(AamZone zone) {
        // Reloads with children so the binds and sinks saved by addTarget appear, even for the
        // zone object createZone built, whose bind lists were never filled.
        AamZone full = daos.getAamZoneDao().getAamZoneWithChildren(zone.getId());
        // The session kind is not stored. A zone with any paging source reads as SIP and every
        // other zone as HTTP, so a one-shot session reads as HTTP.
        Optional<AamDevSource> paging = daos.getAamPropSourceDao().findByZone(zone.getId()).stream().map(AamPropSource::getSource)
                .filter(source -> source.getTypeEnum() == NetspkEAamSourceType.PAGING).findFirst();
        AudioSessionBaseType json = paging.isPresent() ? new AudioSessionSIP() : new AudioSession();
        // The cast holds because json was built as AudioSessionSIP whenever paging is present.
        // Without a cct user or router number, the extension stays unset.
        paging.map(AamDevSource::getCctUser).map(CctUsers::getCctRoutersNumber)
                .ifPresent(number -> ((AudioSessionSIP) json).setExtension(number.getPrefixnum()));
        json.setId(full.getId().toString());
        json.setType(paging.isPresent() ? SIP : HTTP);
        json.setPrio(SourcePriorityGroup.getById(full.getApipriority()).name());
        json.setCustomId(full.getClientid());
        // Targets come back zones first, then devices, not in request order; a bind to child 5
        // reads as the zone prefix followed by 5.
        List<String> targets = new ArrayList<>();
        full.getZoneBinds().forEach(bind -> targets.add(TargetType.ZONE.getPrefix() + bind.getChildid()));
        full.getZoneSinks().forEach(sink -> targets.add(TargetType.DEVICE.getPrefix() + sink.getSinkid()));
        json.setTargets(targets);
        return json;
    }
}
