/*
 * Mapped address range row: a range type code, the base address as text and a size, under an
 * IDENTITY id.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NetAddrRange {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    /**
     * NetEAddrRangeType code.
     */
    protected Integer type;
    protected String base;
    protected Integer size;
}
