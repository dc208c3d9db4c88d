/*
 * Mapper record keyed by an IDENTITY id that ties a rangeid to integer distance and range values
 * through Lombok accessors.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Setter @Getter
public class NetAddrHeapBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer rangeid;
	protected Integer distance;
	protected Integer range;
}
