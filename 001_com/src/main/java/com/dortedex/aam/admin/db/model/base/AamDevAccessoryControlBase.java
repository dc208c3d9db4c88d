/*
 * Accessory control row model that ties controlid and accessoryid to a target given by targettype
 * and targetid, with a name, type and nullable enable flag.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AamDevAccessoryControlBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer controlid;
    protected Integer accessoryid;
    protected String name;
    protected Integer type;
    protected Boolean enable;
    protected Integer targettype;
    protected Integer targetid;
}
