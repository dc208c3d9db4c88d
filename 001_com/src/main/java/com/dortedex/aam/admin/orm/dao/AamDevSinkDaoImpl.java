/*
 * Reads and writes sinks against the injected DSConf, either through mapper Relation objects or
 * through raw SQL run by RsCommand. The plain relation, aliased sink, serves single loads, the
 * in-call check and both writes. The second relation also joins the owning device and that
 * device's sources. The leader and zone queries skip the mapper and return lists of scalars.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.error.ServerExceptionCodes;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamDevSinkDaoImpl implements AamDevSinkDao {

    /**
     * Walks aam_zone_bind upwards from the zones that hold the sink; union drops ids already found,
     * so a cycle in the binds ends the recursion.
     */
    private static final String ZONES_BY_SINK_SQL = """
            with recursive ids(id) as (
              select zoneid from aam_zone_sink where sinkid = :sinkId
              union
              select azb.zoneid from aam_zone_bind azb join ids on ids.id = azb.childid
            ) select id from ids""";

    private final DSConf dsConf;
    /**
     * The alias sink is the name the exists subquery in getAamDevSinkWithSource uses for the outer
     * row. withNonInsertableNulls leaves null fields out of inserts.
     */
    private final Relation<AamDevSink> relation = new Relation<>(AamDevSink.class).withAlias("sink").withNonInsertableNulls();
    /**
     * Attaches the sink's device and every source of that device. Both getAamDevSinkWithDev and
     * getByIdOptional use it.
     */
    private final Relation<AamDevSink> withDevRelation = new Relation<>(AamDevSink.class).withJoins(
            new ToOnePrim<>(AamDev.class).withJoins(new ToMany<>(AamDevSource.class)));

    @Override
    public AamDevSink getAamDevSink(Integer sinkId) {
        return relation.loadOneById(dsConf, sinkId);
    }

    @Override
    public AamDevSink getAamDevSinkWithDev(Integer sinkId) {
        return withDevRelation.loadOneById(dsConf, sinkId);
    }

    @Override
    public Optional<AamDevSink> getAamDevSinkWithSource(Integer sinkId) {
        // Finds the sink only when an aam_prop row of type DEV_SINK points at it and that prop has
        // at least one aam_prop_source row. Otherwise the result is empty.
        return relation.selectOneOpt(dsConf,
                "where sink.id = :sinkId and exists (select 1 from aam_prop ap join aam_prop_source aps on aps.propid = ap.id"
                        + " where ap.objecttype = :propType and ap.objectid = sink.id)",
                Map.of("sinkId", sinkId, "propType", NetspkEAamPropType.DEV_SINK.getCode()));
    }

    @Override
    public Optional<AamDevSink> getByIdOptional(Integer id) {
        return withDevRelation.loadOneByIdOpt(dsConf, id);
    }

    @Override
    public Integer getDefaultDevId() {
        // leader is a boolean column, and exactly one row must have it set.
        List<Integer> ids = RsCommand.selectMultipleScalars(dsConf, Integer.class, "select id from aam_dev where leader", Map.of());
        if (ids.isEmpty()) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.NO_PRIVATE_DEVICE_LEADER,
                    HttpStatus.INTERNAL_SERVER_ERROR.value()));
        }
        if (ids.size() > 1) {
            // The leader count goes into the error response, so three leader rows give an error
            // that carries 3.
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.MULTIPLE_PRIVATE_DEVICE_LEADERS,
                    HttpStatus.INTERNAL_SERVER_ERROR.value(), ids.size()));
        }
        // Exactly one id is left at this point.
        return ids.getFirst();
    }

    @Override
    public List<Integer> getZonesBySink(Integer sinkId) {
        // The recursive union removes duplicates, so each zone appears once. A sink in no zone
        // gives an empty list.
        return RsCommand.selectMultipleScalars(dsConf, Integer.class, ZONES_BY_SINK_SQL, Map.of("sinkId", sinkId));
    }

    @Override
    public AamDevSink saveAamDevSink(AamDevSink aamDevSink) {
        // Saving and updating both go through relation.save, so the two methods act the same on a
        // given object.
        relation.save(dsConf, aamDevSink);
        return aamDevSink;
    }

    @Override
    public void updateAamDevSink(AamDevSink aamDevSink) {
        relation.save(dsConf, aamDevSink);
    }
}
