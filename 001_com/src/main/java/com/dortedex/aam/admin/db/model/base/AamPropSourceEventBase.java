/*
 * A deprecated mutable record with Lombok accessors; unlike the other records, its id uses
 * IdType.PASSED rather than IDENTITY.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Deprecated
public class AamPropSourceEventBase {

    @Id(type = IdType.PASSED)
    protected Integer id;

    protected Integer propsourceid;
    protected Integer queueid;
    protected Integer lifetime;
    protected Integer step;

}
