/*
 * Mapped entity base for a named session queue with a site id, a lifetime value and an id of
 * IdType.PASSED.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString(callSuper = true)
public class AamSessionQueueBase {
    @Id(type = IdType.PASSED)
    protected Integer id;
    protected Integer siteid;
    protected String name;
    protected Integer lifetime;
}
