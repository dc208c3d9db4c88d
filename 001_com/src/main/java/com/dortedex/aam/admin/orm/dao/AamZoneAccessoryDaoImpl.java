/*
 * Reads and writes links between zones and device accessories through the nnmapper Relation API,
 * using a DSConf injected by Spring. Plain saves and deletes by id go through an unaliased
 * relation. Lookups use aliased relations whose Join trees mirror the SQL join text passed to
 * selectMany, so the alias strings in both must stay in step.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevAccessory;
import com.dortedex.aam.admin.db.model.sub.AamDisDev;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneAccessory;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamZoneAccessoryDaoImpl implements AamZoneAccessoryDao {
    @Autowired
    private DSConf dsConf;
    /**
     * Unaliased relation used only by save and delete, which need no joins.
     */
    Relation<AamZoneAccessory> relation = new Relation<>(AamZoneAccessory.class);
    /**
     * Join tree for getByZone: aza holds its accessory (ada), which holds its device (ad), which
     * holds the matching AamDisDev (add). Each alias must match the one written in getByZone's
     * SQL.
     */
    Relation<AamZoneAccessory> relationAccessory = new Relation<>(AamZoneAccessory.class)
            .withAlias("aza")
            .withJoins(new Join[]{
                    new ToOnePrim<>(AamDevAccessory.class)
                            .withAlias("ada")
                            .withJoins(new Join[]{
                                    new ToOnePrim<>(AamDev.class)
                                            .withAlias("ad")
                                            .withJoins(new Join[]{
                                                    new ToOne<>(AamDisDev.class)
                                                            .withAlias("add")
                                            })
                            })
            });

    @Override
    public List<AamZoneAccessory> getByZone(Integer zoneId) {
        // The inner join drops zone rows whose accessory row is missing. The two left joins keep
        // accessories that have no device, or no aam_dis_dev row with the same stringid.
        return relationAccessory.selectMany(
                dsConf,
                " join aam_dev_accessory ada on aza.accessoryid = ada.id "+
                " left join aam_dev ad on ad.id=ada.devid " +
                "left join aam_dis_dev add on add.stringid=ad.stringid where aza.zoneid = :zoneId ",
                Map.of("zoneId", zoneId)
        );
    }

    @Override
    public void save(AamZoneAccessory aamZoneAccessory) {
        relation.save(dsConf,aamZoneAccessory);
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf,id);
    }

    @Override
    public List<AamZoneAccessory> listByAccessoryIds(List<Integer> ids) {
        // An empty list returns early, so no query with an empty IN list is sent.
        if (ids != null && ids.isEmpty()) {
            return new ArrayList<>();
        }
        // Built on each call with an AamZone join under alias az, so each matching link comes back
        // with its zone loaded.
        return new Relation<>(AamZoneAccessory.class)
                .withAlias("aza")
                .withJoins(new Join[]{
                        new ToOnePrim<>(AamZone.class)
                                .withAlias("az")
                })
                .selectMany(
                        dsConf,
                        " join aam_zone az on aza.zoneid = az.id where accessoryid in (:ids)",
                        Map.of("ids", ids)
                );
    }


}
