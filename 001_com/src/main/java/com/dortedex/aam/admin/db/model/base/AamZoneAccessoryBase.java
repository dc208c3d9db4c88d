/*
 * Mapped entity base for a single link row pairing a zone id with an accessory id.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
public class AamZoneAccessoryBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer zoneid;
    protected Integer accessoryid;
}
