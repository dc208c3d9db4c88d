/*
 * Stores, reads, updates and deletes maintenance records through one shared Relation bound to the
 * injected DSConf. getOne picks, for a sink, the newest record whose command is 13, and create and
 * update both go through the same save call.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamMaintenance;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Slf4j
@Repository
public class AamMaintenanceDaoImpl implements AamMaintenanceDao {

    private final DSConf dsConf;

    private Relation<AamMaintenance> relation = new Relation<>(AamMaintenance.class)
            .withNonInsertableNulls()
            .withNonUpdatableNulls();

    public AamMaintenanceDaoImpl(DSConf dsConf, NamedParameterJdbcTemplate jdbc) {
        this.dsConf = dsConf;
    }

    @Override
    public List<AamMaintenance> getAll() {
        // An empty condition loads every row, in no set order.
        return relation.selectMany(dsConf, "");
    }

    @Override
    public AamMaintenance getOne(int sinkId) {
        // Ordered by id ascending, so the last element is the newest; ids 4, 9 and 12 give back
        // 12, and no match gives null.
        List<AamMaintenance> aamMaintenanceList =
                relation.selectMany(dsConf,
                        "where command=:command and int1=:sinkId order by id",
                        Map.of("command", 13,"sinkId",sinkId));
        if (aamMaintenanceList.isEmpty()) {
            return null;
        }
        return aamMaintenanceList.get(aamMaintenanceList.size() - 1);
    }

    @Override
    public void create(AamMaintenance aamMaintenance){
        relation.save(dsConf, aamMaintenance);
        log.debug("AAM_MAINTENANCE record inserted");
    }


    @Override
    public AamMaintenance getById(int id) {
        return relation.loadOneById(dsConf, id);
    }


    @Override
    public void update(AamMaintenance aamMaintenance) {
        // Same call as create; the Relation decides between insert and update.
        relation.save(dsConf,aamMaintenance);
    }

    @Override
    public void delete(int id) {
        relation.deleteOneById(dsConf, id);
    }

}
