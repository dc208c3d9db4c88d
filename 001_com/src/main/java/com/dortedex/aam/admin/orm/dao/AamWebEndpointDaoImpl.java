/*
 * Saves web endpoints with a plain relation and reads them through a tree. The tree hangs the dev
 * source off each endpoint, and the text source and the prop sources with their props off the dev
 * source. The read's SQL aliases must match those of the tree.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamTextSource;
import com.dortedex.aam.admin.db.model.sub.AamWebEndpoint;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamWebEndpointDaoImpl implements AamWebEndpointDao {

    private final DSConf dsConf;
    private final Relation<AamWebEndpoint> relation = new Relation<>(AamWebEndpoint.class);
    /**
     * The text source is a to-one join by primary key, while there are many prop sources per dev
     * source, each with one prop.
     */
    private final Relation<AamWebEndpoint> withPropSrcRelation = new Relation<>(AamWebEndpoint.class).withAlias("awe").withJoins(
            new ToOne<>(AamDevSource.class).withAlias("ads").withJoins(
                    new ToOnePrim<>(AamTextSource.class).withAlias("ats"),
                    new ToMany<>(AamPropSource.class).withAlias("aps").withJoins(
                            new ToOnePrim<>(AamProp.class).withAlias("ap"))));

    @Override
    public void save(AamWebEndpoint aamWebEndpoint) {
        relation.save(dsConf, aamWebEndpoint);
    }

    /**
     * The inner joins to prop source and prop drop dev sources bound to no prop, while the left
     * join keeps those without a text source. Ordering by dev source and then prop source keeps
     * each source's rows together.
     */
    @Override
    public List<AamWebEndpoint> getAamWebEndpointsWithPropSrc(int sourceTypeCode) {
        // A dev source stores its endpoint id as propid.
        return withPropSrcRelation.selectMany(dsConf, "join aam_dev_source ads on ads.propid = awe.id and ads.\"type\" = :sourceType"
                + " left join aam_text_source ats on ats.id = ads.textsourceid"
                + " join aam_prop_source aps on aps.sourceid = ads.id"
                + " join aam_prop ap on ap.id = aps.propid order by ads.id, aps.id", Map.of("sourceType", sourceTypeCode));
    }
}
