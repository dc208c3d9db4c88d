/*
 * Mapped routing number row: the prefix number as text and a destination given as a type code and
 * an id, under an IDENTITY id.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CctRoutersNumber {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String prefixnum;
    /**
     * CcEDestType code.
     */
    protected Integer destType;
    protected Integer destId;
}
