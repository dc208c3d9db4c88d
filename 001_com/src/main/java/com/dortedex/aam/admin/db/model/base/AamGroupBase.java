/*
 * Holds a group row with Lombok getters, setters and toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
* Base class for mapping Objects to DB.
*/
@Getter
@Setter
@ToString
public class AamGroupBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected String name;
	protected String sid;
	protected Integer secgroupid;
	/**
	 * Primitive flags, as is isdefault: both default to false and can't be null, unlike the
	 * wrapper fields.
	 */
	protected boolean isdomain;
	protected boolean isdefault;
	protected String comment;


}
