/*
 * Holds a device row with Lombok-generated getters, setters and toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AamDisDevBase {
	/**
	 * Declared before the key, so the generated toString prints stringid first.
	 */
	protected String stringid;
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected String fwversion;
	protected String ipaddr;
	protected String productname;
	protected Integer type;
	protected Integer status;
}
