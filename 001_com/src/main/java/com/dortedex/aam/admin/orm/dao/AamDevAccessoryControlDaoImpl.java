/*
 * Persists AamDevAccessoryControl rows through a Relation on the field-injected DSConf. Most
 * methods make a single field-match load or delete. loadByZoneAndSource is the one that builds its
 * own SQL: it joins through prop sources and props so that controls can be filtered by zone and
 * source.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevAccessoryControl;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamDevAccessoryControlDaoImpl implements AamDevAccessoryControlDao {

    @Autowired
    private DSConf dsConf;
    Relation<AamDevAccessoryControl> relation = new Relation<>(AamDevAccessoryControl.class);

    @Override
    public void deleteByAccessoryId(int accessoryid) {
        this.relation.deleteManyByFields(this.dsConf, Map.of(
            "accessoryid", accessoryid
        ));
    }

    @Override
    public void save(AamDevAccessoryControl aamDevAccessoryControl) {
        this.relation.save(this.dsConf, aamDevAccessoryControl);
    }

    @Override
    public List<AamDevAccessoryControl> loadByZoneAndSource(Integer zoneid, Integer sourceId) {
        // A separate aliased relation is needed here because the join SQL below refers to the
        // control table as adac.
        Relation<AamDevAccessoryControl> relation = new Relation<>(AamDevAccessoryControl.class).withAlias("adac");

        // The first filter gets where and the next gets and. Both given yields " where
        // ap.objectid=:zoneId and  aps.sourceid=:sourceId"; with neither, every joined control is
        // returned.
        String cond = "";
        Map<String, Object> map = new HashMap<>();
        if (zoneid != null) {
            cond += (cond.length() > 0 ? " and " : " where ") + " ap.objectid=:zoneId";
            map.put("zoneId", zoneid);
        }
        if (sourceId != null) {
            cond += (cond.length() > 0 ? " and " : " where ") + " aps.sourceid=:sourceId";
            map.put("sourceId", sourceId);
        }
        // Only controls of type PROP_SOURCE_TRIGGER are joined, and their targetid is read as a
        // prop source id, which links them to a prop and its objectid.
        return relation.selectMany(this.dsConf, "join aam_prop_source aps on (adac.targetid=aps.id and adac.type="+ NetspkEAamControlType.PROP_SOURCE_TRIGGER.getCode() + ") join aam_prop ap on aps.propid=ap.id " + (cond != null ? cond : ""), map);
    }

    @Override
    public void delete(int id) {
        this.relation.deleteOneById(this.dsConf, id);
    }

    @Override
    public List<AamDevAccessoryControl> loadByPropSourceId(Integer propSourceId) {
        // Map.of rejects null values, so a null propSourceId throws NullPointerException instead
        // of matching nothing.
        return this.relation.loadManyByFields(this.dsConf, Map.of("targetid", propSourceId, "type", NetspkEAamControlType.PROP_SOURCE_TRIGGER.getCode()));
    }

    @Override
    public List<AamDevAccessoryControl> loadByAccessoryId(int accessoryid) {
        return this.relation.loadManyByFields(this.dsConf, Map.of("accessoryid", accessoryid));
    }

    @Override
    public Optional<AamDevAccessoryControl> loadByAccessoryIdAndControlId(int accessoryid, int controlid) {
        // Named parameters bind the two ids; the result is empty when no control matches both.
        return this.relation.selectOneOpt(this.dsConf, "where controlid = :controlid and accessoryid = :accessoryid", Map.of(
            "accessoryid", accessoryid,
            "controlid", controlid
        ));
    }

    @Override
    public void deleteByTarget(int targetType, int targetId) {
        // Removes every control pointing at the given target, whatever accessory owns it.
        this.relation.deleteManyByFields(this.dsConf, Map.of(
            "targettype", targetType,
            "targetid", targetId
        ));
    }
}
