/*
 * Persists AamPropSet records with their AamPropSetSource links and finds sets through joins to
 * aam_prop_source. The static RELATION loads each set with its links and their prop source under
 * the aliases aps, apss and apsc, which the SQL fragments in the find methods reuse. Saving uses a
 * relation whose link join has withDeleteOrphan set. removePropSetSources deletes link rows
 * directly through RELATION_PROP_SOURCE.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamPropSet;
import com.dortedex.aam.admin.db.model.sub.AamPropSetSource;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Slf4j
@Repository
public class AamPropSetDaoImpl implements AamPropSetDao {
    private final DSConf dsConf;

    public AamPropSetDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    private static final Relation<AamPropSet> RELATION = new Relation<AamPropSet>(AamPropSet.class).
            withAlias("aps").withJoins(
                    new ToMany<>(AamPropSetSource.class).withAlias("apss").withJoins(
                            new ToOnePrim<>(AamPropSource.class).withAlias("apsc")
                    )
            );

    /**
     * Relation over the links alone, used to delete aam_prop_set_source rows by propsourceid.
     */
    private static final Relation<AamPropSetSource> RELATION_PROP_SOURCE = new Relation<AamPropSetSource>(AamPropSetSource.class).
            withAlias("apss");

    @Override
    public void save(AamPropSet aamPropSet) {
        // Only the link level is joined, with withDeleteOrphan set on it; prop sources are not
        // part of the tree being saved.
        var relation = new Relation<AamPropSet>(AamPropSet.class)
                .withAlias("aps")
                .withJoins(
                        new ToMany<>(AamPropSetSource.class).withAlias("apss")
                                .withDeleteOrphan());
        relation.save(dsConf, aamPropSet);
    }

    @Override
    public Optional<AamPropSet> getOpt(Integer id) {
        // Returns an empty Optional when no set has this id; loads links and prop sources but not
        // device sources, unlike get.
        return RELATION.loadOneByIdOpt(dsConf, id);
    }

    @Override
    public AamPropSet get(Integer id) {
        // Goes one level deeper than RELATION by joining each prop source to its AamDevSource
        // under adsc.
        var relation = new Relation<AamPropSet>(AamPropSet.class).
                withAlias("aps").withJoins(
                        new ToMany<>(AamPropSetSource.class).withAlias("apss").withJoins(
                                new ToOnePrim<>(AamPropSource.class).withAlias("apsc").withJoins(
                                        new ToOnePrim<>(AamDevSource.class).withAlias("adsc")
                                )
                        )
                );

        return relation.loadOneById(dsConf, id);
    }

    @Override
    public List<AamPropSet> findByDevSource(Integer devSourceId) {
        // The inner joins drop sets that have no links; matching is on the prop source's sourceid
        // column.
        String selSql = "join aam_prop_set_source apss on apss.propsetid = aps.id " +
                "join aam_prop_source apsc on apss.propsourceid = apsc.id " +
                "where apsc.sourceid = :devSourceId";
        return RELATION.selectMany(dsConf, selSql, Map.of("devSourceId", devSourceId));
    }

    @Override
    public List<AamPropSet> findByPropSourceIds(List<Integer> propSourceIds) {
        // An empty input returns a new empty list without running the in query.
        if (propSourceIds.isEmpty()) {
            return new ArrayList<>();
        }
        String selSql = "join aam_prop_set_source apss on apss.propsetid = aps.id " +
                "join aam_prop_source apsc on apss.propsourceid = apsc.id " +
                "where apsc.id in (:propSourceIds)";
        return RELATION.selectMany(dsConf, selSql, Map.of("propSourceIds", propSourceIds));
    }

    @Override
    public List<AamPropSet> findByPropId(Integer propId) {
        // Filters on aps.propid through the join to aam_prop, so the prop row must exist; the
        // inner joins also drop sets that have no links.
        String selSql = "join aam_prop ap on aps.propid = ap.id " +
                "join aam_prop_set_source apss on apss.propsetid = aps.id " +
                "join aam_prop_source apsc on apss.propsourceid = apsc.id " +
                "where ap.id = :propId";
        return RELATION.selectMany(dsConf, selSql, Map.of("propId", propId));
    }

    @Override
    public void removePropSetSources(List<Integer> propSourceIds) {
        // Issues one delete per id, so an empty list runs no statement; removing links for a prop
        // source affects every set linked to it.
        propSourceIds.forEach(propSourceId -> RELATION_PROP_SOURCE.deleteManyByFields(dsConf, Map.of("propsourceid", propSourceId)));
    }
}
