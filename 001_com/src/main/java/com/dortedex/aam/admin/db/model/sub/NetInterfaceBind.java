/*
 * Mapped binding of an object, given by a type code and an id, to an address type id, under an
 * IDENTITY id.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NetInterfaceBind {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    /**
     * NetEInterfaceBindType code.
     */
    protected Integer objecttype;
    protected Integer objectid;
    protected Integer addrtypeid;
}
