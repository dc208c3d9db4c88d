/*
 * Mapped entity base for a user with username, fullname, sid and comment strings plus the
 * sipuserid, apiuserid and secuserid integers.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
public class AamUserBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String username;
    protected String fullname;
    protected String sid;
    protected Integer sipuserid;
    protected Integer apiuserid;
    protected  Integer secuserid;
    /**
     * A primitive boolean, so isdomain defaults to false and is never null.
     */
    protected boolean isdomain;
    protected String comment;
}
