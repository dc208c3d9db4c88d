package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.TestToneData;

/**
 * Plays or stops the test tone of a sink through the audio core.
 */
public interface TestToneService {

    /**
     * Queues the SET_SINK_IDENTITY command for the sink; a toneLength of 0 stops the tone.
     */
    void createCommand(TestToneData testToneData);
}
