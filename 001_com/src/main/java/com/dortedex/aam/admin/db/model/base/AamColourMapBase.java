/*
 * Row model linking a colour id to an object given by objectid and objecttype, plus an integer
 * type, with Lombok accessors and toString.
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
public class AamColourMapBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer colourid;
    protected Integer objectid;
    protected Integer objecttype;
    protected Integer type;
}
