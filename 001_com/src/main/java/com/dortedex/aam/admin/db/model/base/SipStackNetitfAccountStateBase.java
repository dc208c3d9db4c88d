/*
 * Mapper record with a composite key of id and nodeid, both PASSED, holding a state counter,
 * state, error code and two status strings.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class SipStackNetitfAccountStateBase {
	@Id(type = IdType.PASSED)
	protected Integer id;
	@Id(type = IdType.PASSED)
	protected Integer nodeid;
	/**
	 * These primitive ints default to 0 and cannot be null, unlike the boxed key fields.
	 */
	protected int statecounter;
	protected int state;
	protected int error;
	protected String regStatus;
	protected String keepaliveStatus;
}
