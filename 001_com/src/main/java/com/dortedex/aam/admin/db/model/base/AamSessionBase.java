/*
 * Mapped entity base for a session tying a node, source and property to an owner and a result,
 * each given by type and id.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The no-argument constructor leaves every Integer field null and sched false.
 */
@NoArgsConstructor
@Getter @Setter
public class AamSessionBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer nodeid;
    protected Integer sourceid;
    protected Integer propid;
    protected Integer ownertype;
    protected Integer ownerid;
    protected Integer status;
    protected Integer resultType;
    protected Integer resultId;
    /**
     * A primitive boolean, so sched can never be null.
     */
    protected boolean sched;
}
