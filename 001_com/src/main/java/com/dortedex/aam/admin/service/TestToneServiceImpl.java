/*
 * Records a test-tone request as a maintenance command row. It reuses the row found for the sink
 * or builds a new one, sets the tone length, marks it RUN, then inserts or updates depending on
 * whether the row has an id.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.TestToneData;
import com.dortedex.aam.admin.db.model.sub.AamMaintenance;
import com.dortedex.aam.admin.orm.dao.AamMaintenanceDao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommand;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommandState;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class TestToneServiceImpl implements TestToneService {

    private final AamMaintenanceDao aamMaintenanceDao;

    /**
     * One command row per sink (int1), reused for each request: int2 holds the tone length, so the
     * row also tells whether the tone plays (int2 > 0).
     */
    @Override
    public void createCommand(TestToneData testToneData) {
        // A null result means there is no row yet; only then are the command code and sink id set,
        // and a reused row keeps its own.
        AamMaintenance command = aamMaintenanceDao.getOne(testToneData.getSinkId());
        if (command == null) {
            command = new AamMaintenance();
            command.setCommand(NetspkEAamCommand.SET_SINK_IDENTITY.getCode());
            command.setInt1(testToneData.getSinkId());
        }
        command.setInt2(testToneData.getToneLength());
        // RUN is set on every call, also when the row is reused; for example, a second request
        // with length 0 updates int2 to 0 and sets RUN again.
        command.setState(NetspkEAamCommandState.RUN.getCode());
        if (command.getId() == null) {
            aamMaintenanceDao.create(command);
        } else {
            aamMaintenanceDao.update(command);
        }
    }
}
