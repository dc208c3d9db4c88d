/*
 * Reads licence data from two tables and writes nothing: the state comes from one chosen
 * lic_sources_installed row, and the computer id comes from the lic_serial rows.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.ComputerIdJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.LicenseStateJson;
import com.dortedex.aam.admin.db.model.sub.LicSerial;
import com.dortedex.aam.admin.db.model.sub.LicSourcesInstalled;
import com.dortedex.aam.admin.orm.dao.LicSerialDao;

import cz.nn.netspeaker.common.gen.enums.LicEState;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Reads the licence state that the licence service keeps in lic_sources_installed.
 */
@Service
@RequiredArgsConstructor
public class LicenseServiceImpl implements LicenseService {

    private final DSConf dsConf;
    private final LicSerialDao licSerialDao;
    /**
     * Built here rather than injected, so Lombok's constructor leaves it out; it maps
     * LicSourcesInstalled rows for the query below.
     */
    private final Relation<LicSourcesInstalled> relation = new Relation<>(LicSourcesInstalled.class);

    /**
     * A valid licence wins over others; among equals, the one valid longest.
     */
    @Override
    public LicenseStateJson getLicenseState() {
        // The SQL tail puts rows in the VALID state ahead of the others, then orders by validto
        // with the latest first and rows without a date last, and keeps one row; with no rows the
        // result is null.
        return relation.loadMany(dsConf, "order by state = :valid desc, validto desc nulls last limit 1",
                Map.of("valid", LicEState.VALID.getCode())).stream().findFirst().map(licence -> {
            LicenseStateJson state = new LicenseStateJson();
            state.setStateType(licence.getTypeEnum());
            state.setStateStatus(licence.getStateEnum());
            state.setValidTo(licence.getValidto());
            if (licence.getValidto() != null) {
                // Counts whole hours from now, truncated toward zero, and goes negative once the
                // licence has expired. Example: 36 h 40 min ahead gives 36, and 2 h 30 min past
                // gives -2. With no validto the field stays unset.
                state.setRemainingHours((int) Duration.between(LocalDateTime.now(), licence.getValidto()).toHours());
            }
            return state;
        }).orElse(null);
    }

    /**
     * The serial that the licence service recorded in lic_serial, of the lowest node id.
     */
    @Override
    public ComputerIdJson getComputerId() {
        ComputerIdJson computerId = new ComputerIdJson();
        // The lowest node id wins; with no rows, computerId stays null.
        licSerialDao.getAll().stream().min(Comparator.comparing(LicSerial::getNodeid))
                .ifPresent(licSerial -> computerId.setComputerId(licSerial.getSerial()));
        return computerId;
    }
}
