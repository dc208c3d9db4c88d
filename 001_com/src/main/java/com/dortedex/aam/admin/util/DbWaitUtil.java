/*
 * Polls the maintenance command table until the netstat update commands run by the audio core have
 * finished, then clears the finished rows. The DAO lives in a static field filled by Spring's
 * setter injection on the component, so instances made with new and the static helper both read
 * through it. The setter must have run before the first wait.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.db.model.sub.AamMaintenance;
import com.dortedex.aam.admin.orm.dao.AamMaintenanceDao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommand;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamCommandState;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Waits on aam_maintenance commands that the audio core executes. Callers create it with new, so the DAO it reads
 * through is the one Spring gave the bean.
 */
@Component
public class DbWaitUtil {

    /**
     * POLL_MS times MAX_POLLS bounds the wait: 200 polls of 100 ms are 20 s of sleeping, plus the
     * time the queries take.
     */
    private static final int POLL_MS = 100;
    private static final int MAX_POLLS = 200;

    private static AamMaintenanceDao aamMaintenanceDao;

    @Autowired
    void setAamMaintenanceDao(AamMaintenanceDao aamMaintenanceDao) {
        DbWaitUtil.aamMaintenanceDao = aamMaintenanceDao;
    }

    /**
     * Waits (at most 20 s) until the UPDATE_IP_PORT_STAT commands have left RUN and PROCESS, then deletes the
     * completed ones (the core keeps them as IDLE rows).
     */
    public void waitForNetstat() throws InterruptedException {
        // Every poll reloads all maintenance rows. The loop ends as soon as no netstat command is
        // in a non-IDLE state, at once when there are none, or after MAX_POLLS sleeps.
        for (int poll = 0; poll < MAX_POLLS && netstatCommands().stream().anyMatch(c -> c.getState() != NetspkEAamCommandState.IDLE.getCode());
                poll++) {
            Thread.sleep(POLL_MS);
        }
        // The rows are reloaded after the wait and only IDLE ones are deleted, so commands still
        // running after a timeout stay in the table.
        netstatCommands().stream().filter(c -> c.getState() == NetspkEAamCommandState.IDLE.getCode())
                .forEach(c -> aamMaintenanceDao.delete(c.getId()));
    }

    /**
     * Filters the whole table in memory by command code.
     */
    private static List<AamMaintenance> netstatCommands() {
        return aamMaintenanceDao.getAll().stream()
                .filter(c -> c.getCommand() == NetspkEAamCommand.UPDATE_IP_PORT_STAT.getCode()).toList();
    }
}
