/*
 * Device row model with an identity id, enable and leader flags, name, site id, string id, UUID,
 * integer type and sipuserid, using Lombok accessors and toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AamDevBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Boolean enable;
    protected Boolean leader;
    protected String name;
    protected Integer siteid;
    protected String stringid;
    protected UUID uuid;
    protected Integer type;
    protected Integer sipuserid;

}
