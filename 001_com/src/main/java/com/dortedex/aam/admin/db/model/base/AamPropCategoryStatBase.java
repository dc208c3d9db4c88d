/*
 * Holds the same fields as AamPropCategoryBase plus upcounter, with Lombok accessors and a
 * no-argument constructor; the two classes share no supertype, so a change to one is not carried
 * to the other.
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
public class AamPropCategoryStatBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer propid;
    protected Integer categoryid;
    protected Integer enable;
    protected Integer mute;
    protected Integer minvolume;
    protected Integer maxvolume;
    protected Integer volume;
    protected Integer defvolume;
    protected Integer upcounter;

}
