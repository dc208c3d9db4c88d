/*
 * Reads zones from the database through a named-parameter JDBC template: all zones, one zone by
 * uuid, or the physical children bound to a parent zone. Zone rows are joined with their property
 * row of the zone type, and asZone maps them into a Zone tagged with its type name. Child rows
 * become plain resource references. Lookup failures become API errors carrying an HTTP status.
 */
package com.dortedex.aam.admin.apisite.zone;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.Utils;
import com.dortedex.aam.admin.apisite.error.AxisApiException;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamZoneTypeConverter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
@Slf4j
public class ZoneRepoImpl implements ZoneRepo {

    private final NamedParameterJdbcTemplate jdbc;

    public ZoneRepoImpl(NamedParameterJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }


    @Override
    public List<Zone> listZones() {

        // language=sql
        var sql = """
            select az.uuid uuid, az.name "name", az.type "type", ap.uuid ap_uuid \
               from aam_zone az\
              join aam_prop ap on ap.objecttype = :zoneTypeCode and ap.objectid = az.id""";

        // The inner join drops zones that lack a property row of the zone type.
        var params = new MapSqlParameterSource("zoneTypeCode", NetspkEAamPropType.ZONE.getCode());
        return jdbc.query(sql, params, ZoneRepoImpl::asZone);
    }

    @Override
    public Zone getZone(UUID uuid) {

        // language=sql
        var sql = """
            select az.uuid uuid, az.name "name", az.type "type", ap.uuid ap_uuid \
               from aam_zone az\
              join aam_prop ap on ap.objecttype = :zoneTypeCode and ap.objectid = az.id\
              where az.uuid = :uuid""";

        var params = new MapSqlParameterSource("uuid", uuid)
            .addValue("zoneTypeCode", NetspkEAamPropType.ZONE.getCode());

        // queryForObject throws EmptyResultDataAccessException for zero rows and
        // IncorrectResultSizeDataAccessException for several. The empty case is a subclass of the
        // other, so it must be caught first to give 404 rather than 500.
        try {
            return Objects.requireNonNull(jdbc.queryForObject(sql, params, ZoneRepoImpl::asZone));
        } catch (EmptyResultDataAccessException e) {
            throw new AxisApiException(HttpStatus.NOT_FOUND, -32603, "Zone with UUID " + uuid + " not found.");
        } catch (IncorrectResultSizeDataAccessException e) {
            throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Zone with UUID " + uuid + " found more than one." );
        }
    }

    @Override
    public List<ResourceReference> getChildZoneRefs(UUID parentUuid) {
        // language=sql
        var sql = """
            select az.uuid uuid, az."name" "name", az."type" "type", ap.uuid ap_uuid
              from aam_zone az
              join aam_prop ap on ap.objecttype = :zoneTypeCode and ap.objectid = az.id
              join aam_zone_bind azb on azb.childid = az.id and azb.zoneid = (select id from aam_zone where uuid = :parentUuid)
              where az.type = :physicalTypeCode
            """;

        // The parent is resolved by uuid in a subquery. An unknown parent uuid makes the subquery
        // yield null, so the bind join matches nothing and an empty list comes back rather than an
        // error. Only children whose own type is physical are kept.
        var params = new MapSqlParameterSource("parentUuid", parentUuid)
            .addValue("zoneTypeCode", NetspkEAamPropType.ZONE.getCode())
            .addValue("physicalTypeCode", NetspkEAamZoneType.PHYSICAL.getCode());

        // Each matched child becomes a ResourceReference built by Utils.asResourceRef rather than
        // a full Zone.
        return jdbc.query(sql, params, Utils::asResourceRef);
    }


    private static Zone asZone(ResultSet rs, int rowNum) {
        try {
            var uuid = rs.getObject("uuid", UUID.class);
            var zone = new Zone(uuid);
            // getInt reads SQL NULL as 0. Example: a code that converts to PHYSICAL gives the tag
            // list ["PHYSICAL"], which ZoneHandler.getAll checks before loading children.
            var zoneTypeCode = rs.getInt("type");
            var conv = new NetspkEAamZoneTypeConverter();
            zone.setTags(List.of(conv.convertToEntityAttribute(zoneTypeCode).name()));
            zone.setNiceName(rs.getString("name"));
            zone.setDestinationConfig(new ResourceReference(rs.getObject("ap_uuid", UUID.class)));
            return zone;
        }
        catch (SQLException e) {
            // The SQLException is kept as the cause of the 500 API error.
            throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Database error", e);
        }
    }
}
