/*
 * Deletes a scheduler and the records tied to it, all inside one writing transaction that
 * overrides the class-wide read-only default. The scheduler's extid is read first. Then its times
 * and its row are removed, and ZoneUtil decides whether the zone source under that extid may also
 * go. If it may, the prop source leads to a device source, and a play-file source whose playlist
 * holds a single item is removed with that playlist. Last, any colour map keyed by the scheduler
 * id is deleted.
 */
package com.dortedex.aam.admin.service.intermediate;

import com.dortedex.aam.admin.db.model.sub.AamColourMap;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamPlaylistItem;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;
import com.dortedex.aam.admin.orm.dao.AamColourMapDao;
import com.dortedex.aam.admin.orm.dao.AamDevAccessoryControlDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistItemDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulerTimesDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;
import com.dortedex.aam.admin.service.ZoneUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static com.dortedex.aam.admin.error.SchedulerExceptionCodes.AXIS_AAM_MORE_THAN_ONE_ITEM;
import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;
import static org.springframework.http.HttpStatus.SERVICE_UNAVAILABLE;

@Slf4j
@Service
@Transactional(readOnly = true)
public class SchedulerIntermediateServiceImpl implements SchedulerIntermediateService {

    private final DbItfSchedulersDao dbItfSchedulersDao;
    private final AamPlaylistDao aamPlaylistDao;
    private final AamPropSourceDao aamPropSourceDao;
    private final DbItfSchedulerTimesDao dbItfSchedulerTimesDao;
    private final AamDevSourceDao aamDevSourceDao;
    private final AamColourMapDao aamColourMapDao;
    private final AamPlaylistItemDao aamPlaylistItemDao;
    private final AamDevAccessoryControlDao aamDevAccessoryControlDao;

    public SchedulerIntermediateServiceImpl(DbItfSchedulersDao dbItfSchedulersDao,
                                            AamPlaylistDao aamPlaylistDao,
                                            AamPropSourceDao aamPropSourceDao,
                                            DbItfSchedulerTimesDao dbItfSchedulerTimesDao,
                                            AamDevSourceDao aamDevSourceDao,
                                            AamColourMapDao aamColourMapDao,
                                            AamPlaylistItemDao aamPlaylistItemDao,
                                            AamDevAccessoryControlDao aamDevAccessoryControlDao) {
        this.dbItfSchedulersDao = dbItfSchedulersDao;
        this.aamPlaylistDao = aamPlaylistDao;
        this.aamPropSourceDao = aamPropSourceDao;
        this.dbItfSchedulerTimesDao = dbItfSchedulerTimesDao;
        this.aamDevSourceDao = aamDevSourceDao;
        this.aamColourMapDao = aamColourMapDao;
        this.aamPlaylistItemDao = aamPlaylistItemDao;
        this.aamDevAccessoryControlDao = aamDevAccessoryControlDao;
    }

    @Override
    @Transactional
    public void deleteScheduler(Integer schedulerId) {
        // The extid is captured before the row is deleted below, because the zone-source check and
        // the prop-source lookup both use it afterwards.
        DbItfSchedulers dbItfScheduler = dbItfSchedulersDao.load(schedulerId);
        Integer extid = dbItfScheduler.getExtid();

        // The child time rows are deleted before their parent scheduler row, so no time row is
        // left pointing at a removed scheduler.
        dbItfSchedulerTimesDao.deleteBySchedulerId(schedulerId);
        dbItfSchedulersDao.delete(schedulerId);

        // The scheduler row is already gone at this point, so anything ZoneUtil reads through
        // dbItfSchedulersDao no longer includes this scheduler.
        if (ZoneUtil.zoneSourceCanBeDeleted(extid, aamDevAccessoryControlDao, dbItfSchedulersDao)) {
            // The extid is used as the prop-source id, and a missing prop source ends the cleanup
            // branch with nothing removed.
            AamPropSource aamPropSource = aamPropSourceDao.findById(extid).orElse(null);
            if (aamPropSource != null) {
                Integer sourceId = aamPropSource.getSourceid();
                if (sourceId != null) {
                    AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(sourceId);
                    // Only play-file sources that reference a playlist through propid are cleaned
                    // up; other source types keep their device source.
                    if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.PLAYFILE && aamDevSource.getPropid() != null) {
                        // a playlist with exactly one item is deleted together with its source; more items is an error
                        List<AamPlaylistItem> items = aamPlaylistItemDao.getPlaylistItems(aamDevSource.getPropid());
                        // A null or empty item list skips deletion, so the playlist and the device
                        // source both remain.
                        if (items != null && !items.isEmpty()) {
                            if (items.size() == 1) {
                                // The playlist, its one item and then the device source are
                                // removed in this order, within the same transaction.
                                aamPlaylistDao.delete(aamDevSource.getPropid());
                                aamPlaylistItemDao.deleteItem(items.get(0).getId());
                                aamDevSourceDao.deleteAamDevSource(sourceId);
                            } else {
                                // For example, a playlist holding 3 items ends here with status
                                // 503 and the playlist id, and none of the three records is
                                // deleted.
                                throw new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_MORE_THAN_ONE_ITEM, SERVICE_UNAVAILABLE.value(), aamDevSource.getPropid()));
                            }
                        }
                    }
                }
            }
        }

        // Colour-map cleanup runs whether or not the zone-source branch removed anything, and an
        // absent map is simply ignored.
        Optional<AamColourMap> aamColourMap = aamColourMapDao.getSchedulerColorMap(schedulerId);
        aamColourMap.ifPresent(colourMap -> aamColourMapDao.delete(colourMap.getId()));

    }

}
