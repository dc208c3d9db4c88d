/*
 * Reads sessions through a relation with a to-one join to their dev source. Zone lookups are
 * answered by a scalar query over props and prop sources.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamSession;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToOnePrim;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamSessionDaoImpl implements AamSessionDao {

    /**
     * coalesce(:propId, ap.id) makes a null prop id match every prop. distinct drops repeats when
     * one zone has several matching prop source rows.
     */
    private static final String SESSION_ZONES_SQL = """
            select distinct ap.objectid from aam_prop ap
            join aam_prop_source aps on aps.propid = ap.id
            where ap.objecttype = :zoneType and aps.sourceid = :sourceId and ap.id = coalesce(:propId, ap.id)""";

    private final DSConf dsConf;
    private final Relation<AamSession> relation = new Relation<>(AamSession.class).withJoins(new ToOnePrim<>(AamDevSource.class));

    @Override
    public List<AamSession> getAll() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public List<Integer> getSessionsZones(Integer propId, Integer sourceId) {
        // Uses a HashMap, not Map.of, because propId may be null and Map.of rejects null values.
        Map<String, Object> params = new HashMap<>();
        // Only props of zone type count, so each objectid returned is a zone id.
        params.put("zoneType", NetspkEAamPropType.ZONE.getCode());
        params.put("sourceId", sourceId);
        params.put("propId", propId);
        return RsCommand.selectMultipleScalars(dsConf, Integer.class, SESSION_ZONES_SQL, params);
    }
}
