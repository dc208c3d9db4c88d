/*
 * Mapper-annotated lock record with Lombok-generated accessors, holding an identity-typed integer
 * key, an integer lock kind and a creation time.
 */
package com.dortedex.aam.admin.auxil.dao;

import cz.nn.nnmapper.Column;
import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Locking {
    @Column
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    @Column
    protected Integer lockingType;

    /**
     * A primitive long, so a creation time that was never set reads as 0 rather than null.
     */
    @Column
    protected long createdAt;
}
