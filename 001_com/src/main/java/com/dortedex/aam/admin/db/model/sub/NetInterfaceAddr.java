/*
 * Entity for an interface address that links to three related objects by composite keys built on
 * nodeid: its NetInterface, its DbItfInstances and its list of NetInterfaceAddrAssign rows. It
 * keeps its own nodeid field and overrides the base accessors to use it. The class has no Lombok
 * annotations, so every accessor is written out by hand.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetInterfaceAddrBase;

import cz.nn.nnmapper.Assoc;

import java.util.List;

public class NetInterfaceAddr extends NetInterfaceAddrBase {

    /**
     * This field is the value behind the overridden getNodeid and setNodeid below.
     */
    protected Integer nodeid;

    /**
     * The key pairs two columns, nodeid and itfid, with the interface's nodeid and id.
     */
    @Assoc(fkHere = "nodeid,itfid=nodeid,id")
    public NetInterface netInterface;

    @Assoc("nodeid")
    public DbItfInstances dbItfInstance;

    /**
     * A list, because several assignment rows can match the nodeid and addrid pair.
     */
    @Assoc(fkThere = "nodeid,addrid=nodeid,id")
    private List<NetInterfaceAddrAssign> netInterfaceAddrAssign;


    public NetInterface getNetInterface() {
        return netInterface;
    }

    public void setNetInterface(NetInterface netInterface) {
        this.netInterface = netInterface;
    }

    public DbItfInstances getDbItfInstance() {
        return dbItfInstance;
    }

    public void setDbItfInstance(DbItfInstances dbItfInstance) {
        this.dbItfInstance = dbItfInstance;
    }

    public List<NetInterfaceAddrAssign> getNetInterfaceAddrAssign() {
        return netInterfaceAddrAssign;
    }

    public void setNetInterfaceAddrAssign(List<NetInterfaceAddrAssign> netInterfaceAddrAssign) {
        this.netInterfaceAddrAssign = netInterfaceAddrAssign;
    }

    /**
     * Returns this class's field, not whatever node id the base class keeps.
     */
    @Override
    public Integer getNodeid() {
        return nodeid;
    }

    /**
     * Writes only this class's field, so getNodeid reads back the same value.
     */
    @Override
    public void setNodeid(Integer nodeid) {
        this.nodeid = nodeid;
    }
}
