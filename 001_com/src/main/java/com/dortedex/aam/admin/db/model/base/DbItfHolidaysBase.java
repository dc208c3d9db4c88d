/*
 * Mutable holiday record with a key, a name, an integer type and a date split into nullable Short
 * day, month and year fields; Lombok supplies accessors and toString.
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
public class DbItfHolidaysBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Short day;
    protected Short month;
    protected String name;
    protected Integer type;
    protected Short year;
}
