/*
 * Implements RTP source storage over a plain relation and a joined one. Destination reads inner
 * join each source to its RTP-typed dev sink and left join its payload types, so a source without
 * such a sink is dropped while one without payload types is still returned. Ordering by source id
 * and then payload id keeps each source's rows together. Deletion runs as one data-modifying
 * statement that removes the sink, its zone links, the payload types and the source.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamRtpSource;
import com.dortedex.aam.admin.db.model.sub.AamRtpSourcePt;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSinkType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamRtpSourceDaoImpl implements AamRtpSourceDao {

    /**
     * The sink's propid holds the RTP source id; only RTP sinks count, since web sinks use propid
     * for a web endpoint id.
     */
    private static final String DESTINATION_SQL = "join aam_dev_sink ads on ads.propid = ars.id and ads.\"type\" = :sinkType"
            + " left join aam_rtp_source_pt arsp on arsp.sourceid = ars.id ";

    /**
     * The sink delete returns its ids so that the zone sink rows naming that sink can be matched.
     * All parts form a single statement, so they succeed or fail together.
     */
    private static final String DELETE_SQL = """
            with sink as (delete from aam_dev_sink where "type" = :sinkType and propid = :id returning id),
              zs as (delete from aam_zone_sink where sinkid in (select id from sink)),
              pt as (delete from aam_rtp_source_pt where sourceid = :id)
            delete from aam_rtp_source where id = :id""";

    private final DSConf dsConf;
    private final Relation<AamRtpSource> relation = new Relation<>(AamRtpSource.class);
    /**
     * The aliases ars, arsp and ads must match those in the SQL text. Payload types are joined as
     * many per source, and the sink as one per source.
     */
    private final Relation<AamRtpSource> destinationRelation = new Relation<>(AamRtpSource.class).withAlias("ars").withJoins(
            new ToMany<>(AamRtpSourcePt.class).withAlias("arsp"), new ToOne<>(AamDevSink.class).withAlias("ads"));

    @Override
    public List<AamRtpSource> getAamRtpDestinations() {
        return destinationRelation.selectMany(dsConf, DESTINATION_SQL + "order by ars.id, arsp.id",
                Map.of("sinkType", NetspkEAamSinkType.RTP.getCode()));
    }

    @Override
    public AamRtpSource getAamRtpDestination(int id) {
        return destinationRelation.selectOne(dsConf, DESTINATION_SQL + "where ars.id = :id order by arsp.id",
                Map.of("id", id, "sinkType", NetspkEAamSinkType.RTP.getCode()));
    }

    @Override
    public AamRtpSource saveAamRtpSource(AamRtpSource aamRtpSource) {
        relation.save(dsConf, aamRtpSource);
        // Returns the argument itself rather than a reloaded copy.
        return aamRtpSource;
    }

    @Override
    public void deleteAamRtpSource(int id) {
        RsCommand.execute(dsConf, DELETE_SQL, Map.of("id", id, "sinkType", NetspkEAamSinkType.RTP.getCode()));
    }

    @Override
    public List<AamRtpSource> getAll() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public List<AamRtpSource> getByPort(int port) {
        return relation.loadManyByFields(dsConf, Map.of("port", port));
    }
}
