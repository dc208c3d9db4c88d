/*
 * Holds a source input's settings; every field is a wrapper type, so each can be null until set,
 * and Lombok generates the accessors and toString.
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
public class AamDevSourceInputBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer type;
	protected Integer gain;
	protected Boolean micpower;
	protected Boolean bridge;
	protected Integer mode;
	protected Boolean echocanceler;

}
