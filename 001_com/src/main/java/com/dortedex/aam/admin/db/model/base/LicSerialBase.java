/*
 * Mutable bean with Lombok-generated getters, setters and toString.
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
public class LicSerialBase {
    @Id(type = IdType.PASSED)
    protected Integer nodeid;
    @Id(type = IdType.PASSED)
    protected Integer id;
    protected String oldserial;
    protected String serial;
    protected Boolean oem;
}
