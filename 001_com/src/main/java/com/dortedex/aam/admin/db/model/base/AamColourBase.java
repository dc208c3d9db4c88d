/*
 * Colour row model holding an identity id, a name and an integer rgb value, with Lombok accessors
 * and toString.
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
public class AamColourBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String name;
    protected Integer rgb;
}
