/*
 * A mutable record of nullable Integer fields with Lombok accessors; since no field is final,
 * RequiredArgsConstructor yields a no-argument constructor.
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
public class AamPropCategoryBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer propid;
    protected Integer categoryid;
    protected Integer enable;
    protected Integer mute;
    /**
     * Nothing here ties minvolume, maxvolume, volume and defvolume together, and the setters
     * accept any Integer, null included.
     */
    protected Integer minvolume;
    protected Integer maxvolume;
    protected Integer volume;
    protected Integer defvolume;

}
