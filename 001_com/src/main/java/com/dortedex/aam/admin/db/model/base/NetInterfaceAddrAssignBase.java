/*
 * Mapped entity base linking a node, an address and an address type by their integer ids, under an
 * IDENTITY id.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NetInterfaceAddrAssignBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer nodeid;
    protected Integer addrid;
    protected Integer addrtypeid;
}
