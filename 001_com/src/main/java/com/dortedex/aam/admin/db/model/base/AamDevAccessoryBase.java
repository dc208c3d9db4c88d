/*
 * Device accessory row model with an identity id, owning devid, endpointid, integer type, name and
 * enable flag.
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
public class AamDevAccessoryBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer devid;
    protected Integer endpointid;
    protected Integer type;
    /**
     * This is a primitive boolean, so it defaults to false and cannot hold null, unlike the
     * Boolean flags in the other models.
     */
    protected boolean enable;
    protected String name;
}
