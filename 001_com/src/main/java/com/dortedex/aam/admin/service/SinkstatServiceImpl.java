/*
 * Serves sink statistics. Resets go straight to SinstatDao, and reads turn each AamDevSinkStat row
 * into a SinkstatJson through the one mapper toJson, so single and list reads give the same
 * fields. The class keeps no state of its own beyond the DAO. Its only added logic is that mapping
 * and turning a missing row into an AxisErrorException that carries the entity's class name.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.api.json.SinkstatJson;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.orm.dao.SinstatDao;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SinkstatServiceImpl implements SinkstatService {

    private final SinstatDao sinstatDao;

    @Override
    public void resetSinkstat(Integer sinkId, ResetSinkstatJson resetSinkstatJson) {
        // Passes the id and the request body through unchanged; the DAO decides what a reset
        // clears.
        sinstatDao.resetSinkstat(sinkId, resetSinkstatJson);
    }

    @Override
    public void resetAllSinkstats(ResetSinkstatJson resetSinkstatJson) {
        sinstatDao.resetAllSinkstats(resetSinkstatJson);
    }

    @Override
    public SinkstatJson getSinkstat(Integer sinkId) {
        try {
            // Only NoRecordException from the DAO becomes an error here; any other exception
            // passes through as thrown.
            return toJson(sinstatDao.getSinkstat(sinkId));
        } catch (NoRecordException e) {
            // No statistics (yet) for this id is a 404, as for the other single reads.
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.INSTANCE_NOT_FOUND,
                    HttpStatus.NOT_FOUND.value(), AamDevSinkStat.class.getCanonicalName()));
        }
    }

    @Override
    public List<SinkstatJson> getSinkstats() {
        // An empty table gives an empty list; Stream.toList returns an unmodifiable list, so
        // callers cannot add to it.
        return sinstatDao.getSinkstats().stream().map(SinkstatServiceImpl::toJson).toList();
    }

    /**
     * The stat's volume is the gain without the sink's calibration volume.
     */
    private static SinkstatJson toJson(AamDevSinkStat stat) {
        SinkstatJson json = new SinkstatJson();
        json.setSinkid(stat.getSinkid());
        json.setNodeid(stat.getNodeid());
        json.setSourceid(stat.getSourceid());
        json.setGain(stat.getVolume());
        json.setMute(stat.getMute());
        json.setIpaddr(stat.getIpaddr());
        json.setLatency(stat.getLatency());
        json.setRx(stat.getRx());
        json.setLost(stat.getLost());
        json.setResync(stat.getResync());
        json.setOverrun(stat.getOverrun());
        json.setUnderrun(stat.getUnderrun());
        json.setCorrection(stat.getCorrection());
        json.setAvrdelay(stat.getAvrdelay());
        json.setUpdatetime(stat.getUpdatetime());
        json.setStreamType(stat.getStreamtypeEnum());
        return json;
    }
}
