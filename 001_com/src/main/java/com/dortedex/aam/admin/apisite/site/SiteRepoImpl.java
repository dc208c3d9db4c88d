/*
 * Reads sites from the database through a named-parameter JDBC template. listSites builds the
 * query and its type-code parameter, and asSite maps each row to a Site whose destination config
 * references the joined property row. Any column read error becomes an API error with HTTP status
 * 500.
 */
package com.dortedex.aam.admin.apisite.site;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.error.AxisApiException;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
@Slf4j
public class SiteRepoImpl implements SiteRepo {

    private final NamedParameterJdbcTemplate jdbc;

    public SiteRepoImpl(NamedParameterJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public List<Site> listSites() {

        // language=sql
        var sql = """
            select site.uuid uuid, site.name "name", ap.uuid ap_uuid \
              from aam_site site\
              join aam_prop ap on ap.objecttype = :siteTypeCode and ap.objectid = site.id""";

        // The inner join keeps only sites that have a property row of the site type, so a site
        // without one is missing from the result.
        var params = new MapSqlParameterSource("siteTypeCode", NetspkEAamPropType.SITE.getCode());
        return jdbc.query(sql, params, SiteRepoImpl::asSite);
    }

    private static Site asSite(ResultSet rs, int rowNum) {
        try {
            var uuid = rs.getObject("uuid", UUID.class);
            var site = new Site(uuid);
            site.setNiceName(rs.getString("name"));
            // ap_uuid comes from the joined property row, not from the site table.
            site.setDestinationConfig(new ResourceReference(rs.getObject("ap_uuid", UUID.class)));
            return site;
        }
        catch (SQLException e) {
            // The SQLException is kept as the cause of the API error.
            throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Database error", e);
        }
    }
}
