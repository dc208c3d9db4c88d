/*
 * Mapper record with a two-field key: nodeid is marked PASSED and id is marked IDENTITY; virtaddr
 * and stateattr are plain integers.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class PsPortInfoBase {
	@Id(type = IdType.PASSED)
	protected Integer nodeid;
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer virtaddr;
	protected Integer stateattr;
}
