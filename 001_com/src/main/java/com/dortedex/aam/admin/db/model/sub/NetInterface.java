/*
 * Mapped network interface row, keyed by the PASSED pair nodeid and id, that carries the interface
 * name.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NetInterface {
    @Id(type = IdType.PASSED)
    protected Integer nodeid;
    @Id(type = IdType.PASSED)
    protected Integer id;
    protected String name;
}
