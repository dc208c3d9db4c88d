/*
 * Mapper record with an IDENTITY id, a name, an implicit flag and an integer type.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Setter @Getter
public class NetInterfaceAddrTypeBase {
	@Id(type = IdType.IDENTITY)
   	private Integer id;
	private String name;
	private Boolean implicit;
	protected Integer type;
}
