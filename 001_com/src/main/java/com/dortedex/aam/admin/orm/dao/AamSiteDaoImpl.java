/*
 * Loads sites with their site prop through one aliased relation, reusing one join fragment for
 * both the full list and the private leader lookup. The leader lookup reads every site of that
 * type and then insists on exactly one.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.error.ServerExceptionCodes;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSiteType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToOne;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamSiteDaoImpl implements AamSiteDao {

    /**
     * The prop's objectid alone could match a zone prop, so the join also checks the prop type.
     */
    private static final String PROP_JOIN = "left join aam_prop ap on ap.objectid = s.id and ap.objecttype = :propType ";

    private final DSConf dsConf;
    private final Relation<AamSite> relation = new Relation<>(AamSite.class).withAlias("s")
            .withJoins(new ToOne<>(AamProp.class).withAlias("ap"));

    @Override
    public List<AamSite> getAamSites() {
        return relation.selectMany(dsConf, PROP_JOIN + "order by s.id", Map.of("propType", NetspkEAamPropType.SITE.getCode()));
    }

    @Override
    public AamSite getPrivateLeaderSite() {
        // Reads a list rather than a single row, so that more than one match can be reported as
        // its own error.
        List<AamSite> sites = relation.selectMany(dsConf, PROP_JOIN + "where s.\"type\" = :siteType",
                Map.of("propType", NetspkEAamPropType.SITE.getCode(), "siteType", NetspkEAamSiteType.PRIVATE_LEADER.getCode()));
        // Two or more leader sites is a server error with status 500 and the
        // MULTIPLE_PRIMARY_SITES code, raised before the check below.
        if (sites.size() > 1) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.MULTIPLE_PRIMARY_SITES,
                    HttpStatus.INTERNAL_SERVER_ERROR.value()));
        }
        // Here sites holds at most one entry, and the empty case is left to NeedOneUtil.
        return NeedOneUtil.getJustOne(sites, AamSite.class);
    }
}
