/*
 * Holds one sink row as plain fields; Lombok generates a getter and setter for each field and a
 * toString that lists them in declaration order.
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
public class AamDevSinkBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected UUID uuid;
	protected Integer devid;
	protected String name;
	protected Integer volume;
	protected Integer type;
	protected Integer propid;

}
