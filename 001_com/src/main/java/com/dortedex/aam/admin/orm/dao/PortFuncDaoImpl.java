/*
 * Asks database functions to suggest free UDP or TCP ports and to list the owners of ports that
 * clash with a given port range, for the node of the active instance. suggestPort and
 * getClashPorts pick the function name by transport and fill named parameters, including the node
 * id from getNodeId. Each function returns a single text column, which mapPort or mapClashPort
 * parses. suggestNetUDPPort calls a separate network-level function keyed by the private leader
 * site's prop id. All queries go through the shared NamedParameterJdbcTemplate.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ClashPortJson;
import com.dortedex.aam.admin.api.json.PortJson;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.DbItfActiveInstances;

import cz.nn.netspeaker.common.gen.enums.NetEAddrContainerOwnerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPortOwner;
import cz.nn.netspeaker.common.gen.enums.SipEMsgTransport;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamPortOwnerConverter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class PortFuncDaoImpl implements PortFuncDao {

    /**
     * Function names are spliced into the SQL text rather than bound, so only these four constants
     * reach the formatted statements.
     */
    private static final String SUGGEST_UDP_PORT_FUNC = "nnf_AAM_SUGGEST_UDP_PORT";

    private static final String SUGGEST_TCP_PORT_FUNC = "nnf_AAM_SUGGEST_TCP_PORT";

    private static final String CLASH_UDP_PORT_FUNC = "nnf_AAM_GET_UDP_CLASH_PORT_OWNERS";

    private static final String CLASH_TCP_PORT_FUNC = "nnf_AAM_GET_TCP_CLASH_PORT_OWNERS";

    private final NamedParameterJdbcTemplate jdbc;
    private final DbItfActiveInstancesDao dbItfActiveInstancesDao;
    private final AamSiteDao aamSiteDao;

    @Override
    public PortJson suggestPort(SipEMsgTransport protocol, NetspkEAamPortOwner owner, Integer range) {
        // The function name comes from getSuggestFunc, so a transport other than UDP or TCP throws
        // IllegalStateException before any query runs.
        String sql = "select %s(:nodeId, :owner, :range)"
                .formatted(getSuggestFunc(protocol));

        // A null range defaults to 1 because Map.of rejects null values.
        var params = Map.of(
                "nodeId", getNodeId(),
                "owner", owner.getCode(),
                "range", range != null ? range : 1);

        return jdbc.queryForObject(sql, params, PortFuncDaoImpl::mapPort);
    }

    @Override
    public PortJson suggestNetUDPPort() {
        // The container id is the prop id of the private leader site, so that site and its prop
        // must be present for the call to reach the database.
        AamSite globalSite = aamSiteDao.getPrivateLeaderSite();
        String sql = "select nnf_NET_SUGGEST_UDP_PORT(:containerType, :containerId)";

        var params = Map.of(
                "containerType", NetEAddrContainerOwnerType.AAM_PROP_UDP_PORT.getCode(),
                "containerId", globalSite.getAamProp().getId());

        return jdbc.queryForObject(sql, params, PortFuncDaoImpl::mapPort);
    }


    @Override
    public List<ClashPortJson> getClashPorts(SipEMsgTransport protocol, Integer ownerId, NetspkEAamPortOwner owner, Integer port, Integer range) {
        String sql = "select %s(:nodeId, :owner, :ownerId, :port, :range)"
                .formatted(getClashFunc(protocol));

        // A null ownerId becomes -1 and a null range becomes 1. port has no default, and since
        // Map.of rejects nulls it must be supplied.
        var params = Map.of(
                "nodeId", getNodeId(),
                "ownerId", ownerId != null ? ownerId : -1,
                "owner", owner.getCode(),
                "port", port,
                "range", range != null ? range : 1);

        // Yields one ClashPortJson per returned row.
        return jdbc.query(sql, params, PortFuncDaoImpl::mapClashPort);
    }

    private String getSuggestFunc(SipEMsgTransport protocol) {
        switch (protocol) {
            case UDP:
                return SUGGEST_UDP_PORT_FUNC;
            case TCP:
                return SUGGEST_TCP_PORT_FUNC;
            default:
                throw new IllegalStateException("Unexpected value: " + protocol);
        }
    }

    private String getClashFunc(SipEMsgTransport protocol) {
        switch (protocol) {
            case UDP:
                return CLASH_UDP_PORT_FUNC;
            case TCP:
                return CLASH_TCP_PORT_FUNC;
            default:
                throw new IllegalStateException("Unexpected value: " + protocol);
        }
    }

    /**
     * Parses the function's text result. When it contains a comma, the first and last characters
     * are dropped and the two comma-separated numbers become the PortJson fields, so (5060,4)
     * gives 5060 and 4. Without a comma the whole text is the port and the second field is 1, so
     * 5060 gives 5060 and 1.
     */
    private static PortJson mapPort(ResultSet rs, int rowNum) throws SQLException {
        String result = rs.getString(1);

        if (result.contains(",")) {
            String[] resultSplit = result.substring(1, result.length() - 1).split(",");
            return new PortJson(Integer.parseInt(resultSplit[0]), Integer.parseInt(resultSplit[1]));
        }

        return new PortJson(Integer.parseInt(result), 1);
    }

    /**
     * Reads a five-field row text the same way as mapPort: the outer characters are dropped and
     * the rest is split on commas. The first field is converted to a NetspkEAamPortOwner, the
     * second and third stay strings, and the fourth and fifth are parsed as integers.
     */
    private static ClashPortJson mapClashPort(ResultSet rs, int rowNum) throws SQLException {
        String result = rs.getString(1);
        String[] resultSplit = result.substring(1, result.length() - 1).split(",");
        return new ClashPortJson(
                new NetspkEAamPortOwnerConverter().convertToEntityAttribute(Integer.parseInt(resultSplit[0])),
                resultSplit[1],
                resultSplit[2],
                Integer.parseInt(resultSplit[3]),
                Integer.parseInt(resultSplit[4]));
    }

    /**
     * Uses the id of the active instance, or 1 when no active instance is found.
     */
    private Integer getNodeId() {
        Integer result = 1;

        Optional<DbItfActiveInstances> node = dbItfActiveInstancesDao.getActiveInstance();

        if (node.isPresent()) {
            result = node.get().getId();
        }

        return result;
    }

}
