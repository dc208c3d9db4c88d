/*
 * Persists device accessories through two mapper relations. A wide one serves reads, joining the
 * host device, its discovery row, the accessory stat, and the zone binds with their zones. A
 * narrow one serves saves and writes only the accessory and its zone binds. The filter method
 * builds SQL against the read relation's alias, and deletion bypasses both relations with a single
 * SQL statement.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevAccessory;
import com.dortedex.aam.admin.db.model.sub.AamDevAccessoryStat;
import com.dortedex.aam.admin.db.model.sub.AamDisDev;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneAccessory;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AamDevAccessoryDaoImpl implements AamDevAccessoryDao {

    private final DSConf dsConf;
    /**
     * Loads what AccessoryServiceImpl reads: the stat, the host device with its discovery row, and
     * the zone binds with their zones.
     */
    private final Relation<AamDevAccessory> relation = new Relation<>(AamDevAccessory.class)
            .withAlias("ada")
            .withJoins(
                    new ToOnePrim<>(AamDev.class).withJoins(new ToOne<>(AamDisDev.class)),
                    new ToOnePrim<>(AamDevAccessoryStat.class),
                    new ToMany<>(AamZoneAccessory.class).withJoins(new ToOnePrim<>(AamZone.class)));
    /**
     * Saves the accessory with its zone binds only; a bind removed from the list is deleted.
     */
    private final Relation<AamDevAccessory> saveRelation = new Relation<>(AamDevAccessory.class)
            .withJoins(new ToMany<>(AamZoneAccessory.class).withDeleteOrphan());

    public AamDevAccessoryDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void save(AamDevAccessory entity) {
        // Uses saveRelation, so the stat, device and zone rows loaded by the read relation are
        // never written back from here; binds missing from the entity's list are deleted.
        saveRelation.save(dsConf, entity);
    }

    @Override
    public List<AamDevAccessory> findAll() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public List<AamDevAccessory> findAllByTypesAndAssigned(NetspkEAamAccessoryType[] accessoryTypes, Boolean assigned) {
        // No types and a null assigned flag leave that filter out. Assigned means bound to a zone.
        List<String> conditions = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // A null or empty type array applies no type filter. The enum codes, not the enums, are
        // bound to :types.
        if (accessoryTypes != null && accessoryTypes.length > 0) {
            conditions.add("ada.type in (:types)");
            params.put("types", Arrays.stream(accessoryTypes).map(NetspkEAamAccessoryType::getCode).toList());
        }
        if (assigned != null) {
            // true keeps accessories with at least one zone bind, and false keeps those with none.
            conditions.add((assigned ? "" : "not ") + "exists (select 1 from aam_zone_accessory aza where aza.accessoryid = ada.id)");
        }
        // Types [A, B] with assigned false give "where ada.type in (:types) and not exists (...)
        // order by ada.id"; with no filters only the order clause remains.
        String where = conditions.isEmpty() ? "" : "where " + String.join(" and ", conditions);
        return relation.loadMany(dsConf, where + " order by ada.id", params);
    }

    @Override
    public AamDevAccessory findById(Integer id) {
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public AamDevAccessory findByDevId(Integer id) {
        // Looks the accessory up by its devid column, with the same joins as the other reads.
        return NeedOneUtil.getJustOne(relation.loadManyByFields(dsConf, Map.of("devid", id)), AamDevAccessory.class);
    }

    @Override
    public void deleteById(Integer id) {
        // The accessory's zone binds and controls go with it.
        RsCommand.execute(dsConf, "with b as (delete from aam_zone_accessory where accessoryid = :id)"
                + ", c as (delete from aam_dev_accessory_control where accessoryid = :id) delete from aam_dev_accessory where id = :id", Map.of("id", id));
    }
}
