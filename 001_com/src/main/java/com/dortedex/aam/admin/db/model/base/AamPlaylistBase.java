/*
 * Lombok generates accessors for an id and two primitive fields; with no final fields,
 * RequiredArgsConstructor produces a no-argument constructor.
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
public class AamPlaylistBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * The primitive fields default to 0 and false and can never be null, unlike the boxed id.
     */
    protected int repeatcount;
    protected boolean shuffle;

}
