/*
 * Resets and reads rows of aam_dev_sink_stat, and lists each sink of a zone with its current
 * source, priority and linked prop object. Both reset methods use extracted to turn the flags of a
 * ResetSinkstatJson into a SET clause that zeroes each chosen counter. They optionally add a
 * sinkid filter and run the update through RsCommand. Single and full reads use nnmapper
 * Relations, and the zone listing uses the NamedParameterJdbcTemplate with mapOpApiStats.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.util.EnumAUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class SinstatDaoImpl implements SinstatDao {

    @Autowired
    private DSConf dsConf;

    @Autowired
    private NamedParameterJdbcTemplate jdbc;

    /**
     * One row of the zone listing. Every field except sinkId is a nullable Integer, because the
     * query uses left joins and getInteger keeps SQL NULL as null.
     */
    public static class OpApiStats {

        @Getter
        private int sinkId;

        @Getter
        private Integer sourceId;

        @Getter
        private Integer priority;

        @Getter
        private Integer objectType;

        @Getter
        private Integer objectId;

        /**
         * Converts the raw objectType code into the enum through EnumAUtil.
         */
        public NetspkEAamPropType getObjectTypeEnum() {
            return EnumAUtil.getEnum(NetspkEAamPropType.class, objectType);
        }
    }

    @Override
    public void resetSinkstat(Integer sinkId, ResetSinkstatJson resetSinkstatJson) {
        String sql = "update aam_dev_sink_stat set ";
        Map<String, Object> paramsMap = new HashMap<>();

        SqlAndParams sqlAndParams = extracted(resetSinkstatJson);
        // With no flag set the SET clause would be empty, so the method returns without running
        // anything.
        if (sqlAndParams.params.size() == 0) {
            return;
        }
        sql += sqlAndParams.sql;
        paramsMap.putAll(sqlAndParams.params);
        // Restricts the update to this sink's row; resetAllSinkstats leaves this filter out.
        sql += " where sinkid=:sinkid";
        paramsMap.put("sinkid", sinkId);

        RsCommand.execute(this.dsConf, sql, paramsMap);
    }

    @Override
    public void resetAllSinkstats(ResetSinkstatJson resetSinkstatJson) {
        String sql = "update aam_dev_sink_stat set ";
        Map<String, Object> paramsMap = new HashMap<>();

        SqlAndParams sqlAndParams = extracted(resetSinkstatJson);
        if (sqlAndParams.params.size() == 0) {
            return;
        }
        sql += sqlAndParams.sql;
        paramsMap.putAll(sqlAndParams.params);

        // With no where clause, the chosen counters are zeroed on every row of aam_dev_sink_stat.
        RsCommand.execute(this.dsConf, sql, paramsMap);
    }

    /**
     * Each chosen flag appends a comma-prefixed assignment to 0, and the leading comma is then
     * cut. Resetting avrdelay and lost yields " avrdelay=:avrdelay, lost=:lost" with both
     * parameters set to 0.
     */
    private SqlAndParams extracted(ResetSinkstatJson resetSinkstatJson) {
        String sql = "";
        Map<String, Object> params = new HashMap<>();

        if (resetSinkstatJson.isResetAvrDelay()) {
            sql += ", avrdelay=:avrdelay";
            params.put("avrdelay", 0);
        }

        if (resetSinkstatJson.isResetCorrection()) {
            sql += ", correction=:correction";
            params.put("correction", 0);
        }

        if (resetSinkstatJson.isResetOverrun()) {
            sql += ", overrun=:overrun";
            params.put("overrun", 0);
        }

        if (resetSinkstatJson.isResetLost()) {
            sql += ", lost=:lost";
            params.put("lost", 0);
        }

        if (resetSinkstatJson.isResetResync()) {
            sql += ", resync=:resync";
            params.put("resync", 0);
        }

        if (resetSinkstatJson.isResetRx()) {
            sql += ", rx=:rx";
            params.put("rx", 0);
        }

        if (resetSinkstatJson.isResetUnderrun()) {
            sql += ", underrun=:underrun";
            params.put("underrun", 0);
        }

        if (sql.length() > 0) {
            sql = sql.substring(1);
        }
        return new SqlAndParams(sql, params);
    }

    static class SqlAndParams {

        public String sql;
        public Map<String, Object> params;

        public SqlAndParams(String sql, Map<String, Object> params) {
            this.sql = sql;
            this.params = params;
        }
    }

    @Override
    public AamDevSinkStat getSinkstat(Integer sinkId) {
        // Builds a fresh Relation on each call and looks the row up by the given sink id.
        Relation<AamDevSinkStat> relation = new Relation<>(AamDevSinkStat.class);
        return relation.loadOneById(dsConf, sinkId);
    }

    @Override
    public List<AamDevSinkStat> getSinkstats() {
        Relation<AamDevSinkStat> relation = new Relation<>(AamDevSinkStat.class);
        return relation.loadManyAll(dsConf);
    }

    /**
     * getInt returns 0 for SQL NULL, so wasNull is checked to return null instead.
     */
    public static Integer getInteger(ResultSet rs, String strColName) throws SQLException {
        int nValue = rs.getInt(strColName);
        return rs.wasNull() ? null : nValue;
    }

    private static OpApiStats mapOpApiStats(ResultSet rs, int rowNum) throws SQLException {
        var result = new OpApiStats();

        // sinkid is read with plain getInt, so a NULL here would show up as 0.
        result.sinkId = rs.getInt("sinkid");
        result.sourceId = getInteger(rs, "sourceid");
        result.priority = getInteger(rs, "priority");
        result.objectType = getInteger(rs, "objecttype");
        result.objectId = getInteger(rs, "objectid");

        return result;
    }

    @Override
    public List<OpApiStats> getOpApiStats(int zoneId) {
        // Sinks come from nnf_AAM_GET_ZONE_SINK_Q1 for the zone. The left joins keep sinks that
        // have no stat row, source or prop, with those columns left null.
        String sqlZone = """
                select f.sinkid, adss.sourceid, aps.priority, ap.objecttype, ap.objectid from nnf_AAM_GET_ZONE_SINK_Q1(:id) as f
                left join aam_dev_sink_stat adss on f.sinkid=adss.sinkid
                left join aam_prop_source as aps on aps.sourceid=adss.sourceid
                left join aam_prop as ap on ap.id=adss.propid
                """;

        var paramsZone = Map.of("id", zoneId);

        return jdbc.query(sqlZone, paramsZone, SinstatDaoImpl::mapOpApiStats);
    }

}
