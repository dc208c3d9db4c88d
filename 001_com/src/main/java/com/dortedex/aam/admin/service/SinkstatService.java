/*
 * Resets and reads the sinks' stream statistics, per sink or for all; SinkServiceImpl reads one
 * sink's statistics to find what it plays.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.api.json.SinkstatJson;

import java.util.List;

/**
 * Stream statistics of the sinks, written by the audio core.
 */
public interface SinkstatService {

    void resetSinkstat(Integer sinkId, ResetSinkstatJson resetSinkstatJson);

    void resetAllSinkstats(ResetSinkstatJson resetSinkstatJson);

    SinkstatJson getSinkstat(Integer sinkId);

    List<SinkstatJson> getSinkstats();
}
