/*
 * Static helpers behind the audio session operations; the class holds no state. A session is found
 * by parsing its text id into a zone id. Playing files first validates every file id, then removes
 * the zone's old playlist sources. It then builds a new playlist with ordered items and wraps it
 * in a dev source with a category, visual profile settings and optional text. Finally it links
 * that source to the zone's prop at a computed priority. Status comes from per-sink statistics,
 * and all persistence goes through the DAOs passed in.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import static com.dortedex.aam.admin.error.LibraryExceptionCodes.AXIS_AAM_FILE_NOT_FOUND_ID;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_ONE_FILE_MUST_BE_SPECIFIED;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_SESSION_NOT_FOUND;
import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;

import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamPlaylist;
import com.dortedex.aam.admin.db.model.sub.AamPlaylistItem;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamTextSource;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.operationalapi.targets.TargetType;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.SinstatDaoImpl.OpApiStats;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodes;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamTextSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Set;

import org.springframework.http.HttpStatus;

/**
 * Audio session work shared by AudioSessionsService, OpInterfaceServiceImpl and ListeningService.
 * A session is an aam_zone of type WEB_AUDIO_SESSION; files play through a playlist source on it.
 */
public class AudioSessionUtil {

    /**
     * The Z pattern prints the offset as +hhmm with no colon, e.g. 09:15:00+0200.
     */
    private static final DateTimeFormatter STARTED_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssZ");
    /**
     * Source types that deletePlayListFromZone removes: the persistent and the one-shot kind that
     * playAudioSessionFile creates.
     */
    private static final Set<NetspkEAamSourceType> PLAYLIST_TYPES = Set.of(NetspkEAamSourceType.PLAYSESSION, NetspkEAamSourceType.PLAYONESHOT);

    /**
     * Not instantiable; every member is static.
     */
    private AudioSessionUtil() {
    }

    /**
     * Builds, but does not throw, the exception carrying the numeric HTTP status and the message
     * arguments. Callers throw it.
     */
    static AxisErrorException error(ExceptionCodes code, HttpStatus status, Object... args) {
        return new AxisErrorException(prepareAxisErrorResponse(code, status.value(), args));
    }

    /**
     * Puts the source on the zone's prop just below the lowest priority used in the category
     * within the zone's priority group, so earlier sessions keep precedence. When the group has no
     * slot left, it is renumbered once; after that the DAO's default applies.
     */
    public static void calculatePrioAndSave(AamZone zone, AamDevSource devSource, AamPropSourceDao aamPropSourceDao, NetspkEAamSourceCategory category) {
        // The zone's apipriority picks the priority group that is searched and renumbered.
        var priorityGroup = SourcePriorityGroup.getById(zone.getApipriority());
        Integer priority = null;
        // At most two attempts. The first uses the current priorities. If it yields none, the
        // second renumbers the category within the group and asks again. The loop stops as soon as
        // a value is found.
        for (int i = 0; i < 2 && priority == null; i++) {
            if (i > 0) {
                aamPropSourceDao.renumberPriorities(category.getCode(), priorityGroup);
            }
            // Derived from the lowest priority currently used by this category in the group. An
            // empty result becomes null.
            priority = SourcePriorityGroup.prevPriority(priorityGroup,
                    aamPropSourceDao.findLowestPriorityByCategoryAndPriorityGroup(category, priorityGroup)).orElse(null);
        }
        var propSource = new AamPropSource();
        // The zone's prop must already be loaded; getAamProp is dereferenced without a check.
        propSource.setPropid(zone.getAamProp().getId());
        // The dev source must already be saved so that its id exists.
        propSource.setSourceid(devSource.getId());
        propSource.setPriority(priority);
        aamPropSourceDao.saveAamPropSource(propSource);
    }

    /**
     * Replaces the zone's playback with a playlist of the files, played repeat times (1 when
     * omitted, endless at 0 or less). A temporary playback is a one-shot source.
     */
    public static void playAudioSessionFile(String playlistName, AamZone zone, AudioSessionPlayFile files, boolean temporary,
                                            NetspkEAamSourceCategory category, AudioSessionsDaos daos) {
        // A null or empty file list is rejected with 400 before anything is read or changed.
        if (files.getFileIds() == null || files.getFileIds().isEmpty()) {
            throw error(AXIS_AAM_ONE_FILE_MUST_BE_SPECIFIED, HttpStatus.BAD_REQUEST);
        }
        // All ids are checked before the zone is touched, so a bad id leaves the current playback
        // in place. Any RuntimeException, such as a non-numeric id or a failed lookup, becomes a
        // 404 that names the id text as given, e.g. "x7". The list keeps the request order.
        List<Integer> fileIds = files.getFileIds().stream().map(fileId -> {
            try {
                return daos.getAamLibraryItemDao().findById(Integer.valueOf(fileId)).getId();
            } catch (RuntimeException e) {
                throw error(AXIS_AAM_FILE_NOT_FOUND_ID, HttpStatus.NOT_FOUND, fileId);
            }
        }).toList();
        // The old playlist sources go first, and the zone itself stays because deleteTemporary is
        // false.
        deletePlayListFromZone(zone, false, daos);

        var playlist = new AamPlaylist();
        // Only null is replaced, by 1. Zero, negative and other values are stored unchanged.
        playlist.setRepeatcount(files.getRepeat() == null ? 1 : files.getRepeat());
        // Saved before the items so that getId returns the id that the items and the dev source
        // link to.
        daos.getAamPlaylistDao().save(playlist);
        for (int i = 0; i < fileIds.size(); i++) {
            var item = new AamPlaylistItem();
            item.setPlaylistid(playlist.getId());
            item.setFileid(fileIds.get(i));
            // The sequence is the position in the request, counted from 0. Repeated ids stay
            // separate items, e.g. ["15","19","15"] gives sequences 0, 1 and 2.
            item.setSequence(i);
            daos.getAamPlaylistItemDao().saveItem(item);
        }

        var devSource = new AamDevSource();
        devSource.setTypeEnum(temporary ? NetspkEAamSourceType.PLAYONESHOT : NetspkEAamSourceType.PLAYSESSION);
        devSource.setEnable(true);
        devSource.setName(playlistName);
        // For playlist sources propid holds the playlist id, and deletePlayListFromZone reads it
        // back the same way.
        devSource.setPropid(playlist.getId());
        // Stores the id of the category row found for the category code, not the code itself.
        devSource.setCategoryid(daos.getAamCategoryDao().getByType(category.getCode()).getId());
        // An absent visual profile switch is stored as DEFAULT's code.
        devSource.setTextenable((files.getVisualProfileEnabled() != null ? files.getVisualProfileEnabled() : NetspkEAamDefaultBool.DEFAULT).getCode());
        devSource.setTextprofileid(files.getVisualProfileId() == null ? null : files.getVisualProfileId().intValue());
        // A text source is created only when customText is present. An empty string still creates
        // one, with a null sentence.
        if (files.getCustomText() != null) {
            var textSource = new AamTextSource();
            textSource.setTypeEnum(NetspkEAamTextSourceType.SENTENCE);
            textSource.setSentence(files.getCustomText().isEmpty() ? null : files.getCustomText());
            daos.getAamTextSourceDao().save(textSource);
            devSource.setTextsourceid(textSource.getId());
        }
        // Saved before calculatePrioAndSave, which links the zone's prop to this source by its id.
        daos.getAamDevSourceDao().saveAamDevSource(devSource);
        calculatePrioAndSave(zone, devSource, daos.getAamPropSourceDao(), category);
    }

    /**
     * Removes the zone's playlist sources with their playlists; with deleteTemporary also the zone.
     */
    public static void deletePlayListFromZone(AamZone zone, boolean deleteTemporary, AudioSessionsDaos daos) {
        // Walks every prop source of the zone and keeps those whose source type is a playlist
        // type. For each one it deletes the dev source, its playlist and each item of that
        // playlist. Sources of other types are left alone.
        daos.getAamPropSourceDao().findByZone(zone.getId()).stream().map(AamPropSource::getSource)
                .filter(source -> PLAYLIST_TYPES.contains(source.getTypeEnum())).forEach(source -> {
                    daos.getAamDevSourceDao().deleteAamDevSource(source.getId());
                    daos.getAamPlaylistDao().delete(source.getPropid());
                    daos.getAamPlaylistItemDao().getPlaylistItems(source.getPropid())
                            .forEach(item -> daos.getAamPlaylistItemDao().deleteItem(item.getId()));
                });
        // The zone row is removed last, after its playlist sources are gone.
        if (deleteTemporary) {
            daos.getAamZoneDao().deleteZone(zone.getId());
        }
    }

    /**
     * The session zone, with its prop; 404 unless the id names a WEB_AUDIO_SESSION zone.
     */
    public static AamZone getSession(String sessionId, AamZoneDao aamZoneDao) {
        // A non-numeric id leaves zone null. An unparsable id and a missing or wrong-type zone
        // therefore end in the same 404 carrying the id text.
        AamZone zone = null;
        try {
            zone = aamZoneDao.getAamZone(Integer.parseInt(sessionId), NetspkEAamZoneType.WEB_AUDIO_SESSION);
        } catch (NumberFormatException e) {
            // not a zone id
        }
        if (zone == null) {
            throw error(AXIS_AAM_SESSION_NOT_FOUND, HttpStatus.NOT_FOUND, sessionId);
        }
        return zone;
    }

    /**
     * Resolves and checks the session, then fills a new status object; an unknown id throws 404
     * before any stats are read.
     */
    public static AudioSessionStatus getAudioSessionStatus(String sessionId, AudioSessionsDaos daos) {
        var status = new AudioSessionStatus();
        getAudioSessionStatus(getSession(sessionId, daos.getAamZoneDao()), status, daos);
        return status;
    }

    /**
     * Fills the status from the sink stats of the zone's sinks: a sink playing this zone is an
     * available device, a sink playing anything else an unavailable one. The session plays while
     * any sink plays it.
     */
    static void getAudioSessionStatus(AamZone zone, AudioSessionStatus status, AudioSessionsDaos daos) {
        List<OpApiStats> stats = daos.getAamDevSinkStatDao().getOpApiStats(zone.getId());
        List<String> available = devices(stats.stream().filter(s -> playsZone(s, zone)).toList());
        // Rows whose sourceId is null fall into neither list. A sink that has rows of both kinds
        // can appear in both lists.
        List<String> unavailable = devices(stats.stream().filter(s -> s.getSourceId() != null && !playsZone(s, zone)).toList());
        status.setId(zone.getId().toString());
        status.setAvailableDevices(available);
        status.setUnavailableDevices(unavailable);
        // The start time is fetched only when at least one device plays this zone; otherwise it
        // stays null.
        boolean playing = !available.isEmpty();
        status.setStatus((playing ? AudioSessionStatus.AudioSessionEStatus.playing : AudioSessionStatus.AudioSessionEStatus.notPlaying).name());
        LocalDateTime started = playing ? daos.getAamZoneDao().getZoneStarted(zone.getId()) : null;
        // A missing start time gives null. Otherwise the local time is placed in the system
        // default zone and formatted, e.g. 09:15:00 under a UTC+2 default becomes 09:15:00+0200.
        status.setPlaybackStarted(started == null ? null : started.atZone(ZoneId.systemDefault()).format(STARTED_FORMAT));
    }

    private static boolean playsZone(OpApiStats stats, AamZone zone) {
        // True only for a ZONE object whose id equals this zone's id. A null objectId never
        // matches, because equals is called on the zone id.
        return stats.getObjectTypeEnum() == NetspkEAamPropType.ZONE && zone.getId().equals(stats.getObjectId());
    }

    private static List<String> devices(List<OpApiStats> stats) {
        // Each row becomes the DEVICE prefix plus its sink id. Duplicates are dropped and the
        // results sorted as strings, so sink 10 sorts before sink 9.
        return stats.stream().map(s -> TargetType.DEVICE.getPrefix() + s.getSinkId()).distinct().sorted().toList();
    }
}
