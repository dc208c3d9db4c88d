/*
 * Mapped entity base for a scheduled event that refers to an object by objecttype and objectid,
 * with mode, queue, lifetime and step values.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class AamSchedEventBase {
    /**
     * The id uses IdType.PASSED, not IDENTITY, and no Lombok toString is generated here.
     */
    @Id(type = IdType.PASSED)
    protected Integer id;
    protected Integer objecttype;
    protected Integer objectid;
    protected Integer mode;
    protected Integer queueid;
    protected Integer lifetime;
    protected Integer step;
}
