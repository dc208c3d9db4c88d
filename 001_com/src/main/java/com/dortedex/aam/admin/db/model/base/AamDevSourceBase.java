/*
 * Holds a source row as fields that Lombok exposes through generated getters, setters and a
 * toString.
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
public class AamDevSourceBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected UUID uuid;
	protected Integer devid;
	protected Boolean enable;
	protected Integer volume;
	protected String name;
	protected Integer propid;
	protected Integer type;
	protected Integer audioprofileid;
	protected Integer categoryid;
	protected Integer endpointid;
	protected Integer monitorid;
	protected Integer latency;
	/**
	 * NetspkEAamDefaultBool code.
	 */
	protected Integer textenable;
	protected Integer textprofileid;
	protected Integer textsourceid;
	/**
	 * A primitive boolean, so it reads false until set and is never null, and Lombok names its
	 * getter isShare rather than getShare.
	 */
	protected boolean share;

}
