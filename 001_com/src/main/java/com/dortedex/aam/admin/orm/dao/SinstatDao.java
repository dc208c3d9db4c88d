/*
 * Contract for resetting chosen sink statistics counters, reading sink statistics, and listing
 * each sink of a zone with its source, priority and object.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;

import java.util.List;

public interface SinstatDao {

    void resetSinkstat(Integer sinkId, ResetSinkstatJson resetSinkstatJson);

    void resetAllSinkstats(ResetSinkstatJson resetSinkstatJson);

    AamDevSinkStat getSinkstat(Integer sinkId);

    List<AamDevSinkStat> getSinkstats();

    List<SinstatDaoImpl.OpApiStats> getOpApiStats(int zoneId);
}
