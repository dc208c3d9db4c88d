/*
 * Implements scheduler storage with two Relations over DbItfSchedulers, one plain and one aliased
 * as s, plus raw scalar queries. A scheduler reaches a zone through extid: depending on its type,
 * extid names a prop source or a prop set. That row's propid names an aam_prop row, which must
 * belong to a zone. JOIN_ZONE_PROP encodes this path and is shared by getZoneId and loadByZoneId,
 * and zoneParams supplies the type codes it binds.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;

import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DbItfSchedulersDaoImpl implements DbItfSchedulersDao {

    /**
     * Type codes bound into every type-filtered query; they are computed once, when the class
     * loads.
     */
    private static final int PROP_SOURCE = DbitfESchedulerType.AAM_PROP_SOURCE.getCode();
    private static final int PROP_SET = DbitfESchedulerType.AAM_PROP_SET.getCode();

    /**
     * Each left join is gated on the scheduler's type, so at most one of the two tables matches.
     * coalesce takes the propid of whichever matched. The inner join on aam_prop then drops
     * schedulers of any other type, schedulers whose extid finds no row, and schedulers whose prop
     * is not a zone's.
     */
    private static final String JOIN_ZONE_PROP = """
            left join aam_prop_source aps on s."type" = :propSourceType and aps.id = s.extid
            left join aam_prop_set apset on s."type" = :propSetType and apset.id = s.extid
            join aam_prop ap on ap.id = coalesce(aps.propid, apset.propid) and ap.objecttype = :zoneType
            """;
    private static final String ZONE_ID_SQL = "select ap.objectid from db_itf_schedulers s " + JOIN_ZONE_PROP + "where s.id = :id";

    private final DSConf dsConf;
    private final Relation<DbItfSchedulers> relation = new Relation<>(DbItfSchedulers.class);
    /**
     * Carries the alias s so that the shared join text, which names the scheduler table as s,
     * resolves inside loadMany.
     */
    private final Relation<DbItfSchedulers> aliased = new Relation<>(DbItfSchedulers.class).withAlias("s");

    @Override
    public DbItfSchedulers load(Integer schedulerId) {
        return relation.loadOneById(dsConf, schedulerId);
    }

    @Override
    public Optional<DbItfSchedulers> findById(Integer id) {
        return relation.loadOneByIdOpt(dsConf, id);
    }

    @Override
    public void delete(Integer schedulerId) {
        relation.deleteOneById(dsConf, schedulerId);
    }

    @Override
    public Integer getZoneId(Integer schedulerId) {
        // With no matching row the list is empty and null is returned; if several rows match, the
        // first one returned wins.
        return RsCommand.selectMultipleScalars(dsConf, Integer.class, ZONE_ID_SQL, zoneParams("id", schedulerId))
                .stream().findFirst().orElse(null);
    }

    @Override
    public List<DbItfSchedulers> loadByZoneId(int zoneId) {
        return aliased.loadMany(dsConf, JOIN_ZONE_PROP + "where ap.objectid = :zoneId order by s.id", zoneParams("zoneId", zoneId));
    }

    @Override
    public void save(DbItfSchedulers scheduler) {
        relation.save(dsConf, scheduler);
    }

    /**
     * The name must differ from the three fixed keys, because Map.of throws
     * IllegalArgumentException on a duplicate key.
     */
    private static Map<String, Object> zoneParams(String name, Object value) {
        return Map.of(name, value, "propSourceType", PROP_SOURCE, "propSetType", PROP_SET, "zoneType", NetspkEAamPropType.ZONE.getCode());
    }

    @Override
    public List<DbItfSchedulers> loadByPropSetId(Integer propSetId) {
        return relation.loadManyByFields(dsConf, Map.of("type", PROP_SET, "extid", propSetId));
    }

    @Override
    public List<DbItfSchedulers> loadByPropSetIds(List<Integer> propSetIds) {
        return loadByExtids(PROP_SET, propSetIds);
    }

    @Override
    public List<DbItfSchedulers> loadByPropSourceId(Integer propSourceId) {
        return relation.loadManyByFields(dsConf, Map.of("type", PROP_SOURCE, "extid", propSourceId));
    }

    @Override
    public List<DbItfSchedulers> loadByPropSourceIds(List<Integer> propSourceIds) {
        return loadByExtids(PROP_SOURCE, propSourceIds);
    }

    private List<DbItfSchedulers> loadByExtids(int type, List<Integer> extids) {
        return relation.loadMany(dsConf, "where \"type\" = :type and extid in (:extids) order by id", Map.of("type", type, "extids", extids));
    }
}
