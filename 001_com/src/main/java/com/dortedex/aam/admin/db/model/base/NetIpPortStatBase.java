/*
 * Mapper record for a port entry: an IDENTITY id, nodeid and addrid references, protocol, port,
 * range, an own flag and an update value.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor
public class NetIpPortStatBase {
	@Id(type = IdType.IDENTITY)
   	private Integer id;
	private Integer nodeid;
	private Integer addrid;
	private Integer protocol;
	private Integer port;
	private Integer range;
	/**
	 * A boxed Boolean, so Lombok names its getter getOwn rather than isOwn, and the value may be
	 * null.
	 */
	private Boolean own;
	private Integer update;
}
