/*
 * Mapped entity base keyed by two PASSED id fields, nodeid and id, together. It also carries the
 * interface id, the address as text and the IP version number.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NetInterfaceAddrBase {
    @Id(type = IdType.PASSED)
    protected Integer nodeid;
    @Id(type = IdType.PASSED)
    protected Integer id;
    protected Integer itfid;
    protected String ipaddr;
    protected Integer ipversion;
}
