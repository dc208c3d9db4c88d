/*
 * Mapped entity base binding a user id to an object given by objecttype and objectid.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
public class AamUserBindBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer objecttype;
    protected Integer objectid;
    protected Integer userid;
    /**
     * A primitive boolean, so ispublic defaults to false and is never null.
     */
    protected boolean ispublic;
}
