/*
 * A mutable record with Lombok accessors and a no-argument constructor.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@RequiredArgsConstructor
public class AamPropSetBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer propid;
    protected Integer selector;
    /**
     * This is a primitive boolean, so a new instance starts with enable false and it can never be
     * null, unlike the Integer fields.
     */
    protected boolean enable;

}
