/*
 * Mapper record keyed by nodeid and port, both PASSED, carrying boxed state and statecounter
 * values that may be null.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class SipStackNetitfStateBase {
	@Id(type = IdType.PASSED)
	protected Integer nodeid;
	@Id(type = IdType.PASSED)
	protected Integer port;
	protected Integer state;
	protected Integer statecounter;
}
