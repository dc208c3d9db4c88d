/*
 * Bean pairing a byte array with an IDENTITY id and a sourceid.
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
public class LicSourceFileBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    /**
     * The accessors hand over the array reference itself, and toString prints every byte.
     */
    protected byte[] data;
    protected Integer sourceid;
}
