/*
 * Reads network interface addresses together with their interface and node-instance rows. Four
 * nnmapper Relation setups differ only in which joins they map: none, interface plus instance,
 * those plus assignments, and those plus assignments with their address types. Each query method
 * hand-writes SQL join clauses, and their aliases must match those configured on the Relation it
 * uses. The listing queries restrict rows to IPv4, either by excluding addresses containing a
 * colon while keeping null ones, or by ipversion 4.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.NetInterface;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddr;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrAssign;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetInterfaceAddrDaoImpl implements NetInterfaceAddrDao {

    @Autowired
    private DSConf dsConf;

    /**
     * No joins; used for the single-row reads by id and by IP address.
     */
    private Relation<NetInterfaceAddr> relationPure = new Relation<>(NetInterfaceAddr.class);

    /**
     * Aliases nia, ni and d are referenced in the SQL of getNetInterfaces and
     * getNetInterfaceAssigned, so renaming one here breaks those strings.
     */
    private Relation<NetInterfaceAddr> relation = new Relation<>(NetInterfaceAddr.class).withAlias("nia")
                                                                                        .withJoins(
                                                                                                new ToOnePrim<>(
                                                                                                        NetInterface.class,
                                                                                                        "netInterface").withAlias(
                                                                                                        "ni"),
                                                                                                new ToOnePrim<>(
                                                                                                        DbItfInstances.class,
                                                                                                        "dbItfInstance").withAlias(
                                                                                                        "d")
                                                                                                  );

    /**
     * Adds the assignment rows under alias niaa, which the SQL in getNetInterfacesAssigned joins
     * as net_interface_addr_assign.
     */
    private Relation<NetInterfaceAddr> relationWithAssign =
            new Relation<>(NetInterfaceAddr.class).withAlias("nia").withJoins(
                    new ToOnePrim<>(NetInterface.class, "netInterface").withAlias("ni"),
                    new ToOnePrim<>(DbItfInstances.class, "dbItfInstance").withAlias("d"),
                    new ToMany<>(NetInterfaceAddrAssign.class).withAlias("niaa")
                                                                             );


    /**
     * Uses alias dii, not d, for the instance row, and nests the address-type join under the
     * assignment join to match the left joins in getNetInterfaceAddrFull.
     */
    private Relation<NetInterfaceAddr> relationFull = new Relation<>(NetInterfaceAddr.class).withAlias("nia").withJoins(
            new ToOnePrim<>(NetInterface.class, "netInterface").withAlias("ni"),
            new ToOnePrim<>(DbItfInstances.class, "dbItfInstance").withAlias("dii"),
            new ToMany<>(NetInterfaceAddrAssign.class, "netInterfaceAddrAssign").withAlias("niaa").withJoins(
                    new ToOnePrim<>(NetInterfaceAddrType.class, "netInterfaceAddrType").withAlias("niat")))
                                                                                                ;

    @Override
    public List<NetInterfaceAddr> getNetInterfaces() {
        // Inner joins drop addresses whose interface or node-instance row is missing. With no
        // where clause, the IPv4 filter sits in the last join condition.
        return relation.selectMany(dsConf,
                                   "join net_interface ni on nia.nodeid=ni.nodeid and nia.itfid=ni.id " +
                                           "join db_itf_instances d on nia.nodeid=d.id " +
                                           "and (nia.ipaddr not like '%:%' or nia.ipaddr is null)"
                                  );
    }

    @Override
    public List<NetInterfaceAddr> getNetInterfaces(int nodeId) {
        // Same joins and IPv4 filter as the no-argument variant, limited to one node through
        // nodeId.
        return relation.selectMany(dsConf,
                                   "join net_interface ni on nia.nodeid=ni.nodeid and nia.itfid=ni.id " +
                                           "join db_itf_instances d on nia.nodeid=d.id where nia.nodeid=:nodeId " +
                                           "and (nia.ipaddr not like '%:%' or nia.ipaddr is null)",
                                   Map.of("nodeId", nodeId));
    }

    @Override
    public NetInterfaceAddr getNetInterfaceAssigned(int nodeId, Integer addrTypeId) {
        // Assignments are joined on both node and address id, so an address matches only an
        // assignment on its own node; selectOne returns the address for the given node and type.
        return relation.selectOne(dsConf, "join net_interface ni on nia.nodeid=ni.nodeid and nia.itfid=ni.id " +
                "join db_itf_instances d on nia.nodeid=d.id " +
                "join net_interface_addr_assign niaa on niaa.nodeid=nia.nodeid and niaa.addrid=nia.id " +
                "where nia.nodeid=:nodeId and niaa.addrtypeid=:addrtypeid " +
                "and (nia.ipaddr not like '%:%' or nia.ipaddr is null)",
                                                    Map.of("nodeId", nodeId, "addrtypeid", addrTypeId));
    }

    @Override
    public List<NetInterfaceAddr> getNetInterfacesAssigned(Integer addrTypeId) {
        // Returns addresses on every node assigned to the given type, with their niaa rows mapped
        // through relationWithAssign.
        return relationWithAssign.selectMany(dsConf,
                                             "join net_interface_addr_assign niaa on niaa.nodeid=nia.nodeid and niaa.addrid=nia.id " +
                                                     "join net_interface ni on nia.nodeid=ni.nodeid and nia.itfid=ni.id " +
                                                     "join db_itf_instances d on nia.nodeid=d.id " +
                                                     "where niaa.addrtypeid=:addrtypeid  " +
                                                     "and (nia.ipaddr not like '%:%' or nia.ipaddr is null)",
                                             Map.of("addrtypeid", addrTypeId)
                                            );
    }

    @Override
    public NetInterfaceAddr getNetInterfaceAddr(Integer interfaceAddrId) {
        return relationPure.loadOneById(dsConf, interfaceAddrId);
    }

    @Override
    public NetInterfaceAddr getNetInterfaceAddrByIp(String ipAddr) {
        // Takes the first matching row; when no address has this IP, get(0) on the empty list
        // throws IndexOutOfBoundsException.
        return relationPure.loadManyByFields(dsConf, Map.of("ipaddr", ipAddr)).get(0);
    }

    @Override
    public List<NetInterfaceAddr> getNetInterfaceAddrFull() {
        // Left joins keep addresses that lack an interface, instance, assignment or type row. The
        // where clause keeps ipversion 4 and drops addresses starting with 127, such as 127.0.0.1.
        // A null ipaddr makes the not-like test null, so such rows are excluded too. The
        // PostgreSQL like any(array[...]) form lets more prefixes be listed.
        String joinSql = "left join net_interface ni on ni.id = nia.itfid " +
                "left join db_itf_instances dii on nia.nodeid = dii.id " +
                "left join net_interface_addr_assign niaa on nia.id = niaa.addrid and nia.nodeid = niaa.nodeid " +
                "left join net_interface_addr_type niat on niat.id = niaa.addrtypeid " +
                "where nia.ipversion=4 and not nia.ipaddr like any(array['127%'])";
        return relationFull.selectMany(dsConf, joinSql);
    }
}
