/*
 * A mutable record of four nullable Integer fields, with id carrying the mapper's IDENTITY Id
 * annotation; Lombok supplies accessors and a no-argument constructor.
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
public class AamPropSetSourceBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer propsetid;
    protected Integer propsourceid;
    protected Integer sequence;

}
