/*
 * Holds a maintenance row, exposed through Lombok getters and setters, with no toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

/**
 * Base class for mapping Objects to DB.
 */
@Getter
@Setter
public class AamMaintenanceBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer command;
	protected Integer state;
	/**
	 * Primitive, so it reads false until set and its Lombok getter is isRemove.
	 */
	protected boolean remove;
	protected Integer int1;
	protected Integer int2;
	protected Integer int3;
	protected Integer resultType;
	protected Integer resultId;
}
