/*
 * Entity for an address assignment that adds the NetInterfaceAddrType it refers to, linked through
 * addrtypeid, with Lombok accessors and a toString that includes the base fields.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetInterfaceAddrAssignBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class NetInterfaceAddrAssign extends NetInterfaceAddrAssignBase {

    /**
     * The field is package-private, but Lombok still generates public accessors for it.
     */
    @Assoc(fkHere = "addrtypeid=id")
    NetInterfaceAddrType netInterfaceAddrType;
}
