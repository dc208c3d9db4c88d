/*
 * Holds one row of global settings; Lombok generates getters, setters and toString, and every
 * field is a wrapper or String, so unset values stay null.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
* Base class for mapping Objects to DB.
*/
@Getter
@Setter
@ToString
public class AamGlobalPropBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected UUID uuid;
	protected Integer firstweekday;
	protected Integer wsaccess;
	protected String wshost;
	protected Integer wsport;
	protected Integer dnsadv;
	protected String dnsinstance;


}
