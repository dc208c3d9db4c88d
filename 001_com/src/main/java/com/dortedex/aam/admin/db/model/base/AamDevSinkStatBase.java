/*
 * Holds one sink's status row, keyed by sinkid; Lombok adds a no-argument constructor and
 * accessors but no toString, so printing one shows only Object's default form.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.sql.Timestamp;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
* Base class for mapping Objects to DB.
*/
@NoArgsConstructor
@Getter
@Setter
public class AamDevSinkStatBase {
	@Id(type = IdType.PASSED)
	protected Integer sinkid;
	protected Integer nodeid;
	protected Integer sourceid;
	protected Integer volume;
	protected String ipaddr;
	protected Integer port;
	protected Integer overrun;
	protected Integer underrun;
	protected Integer correction;
	protected Integer avrdelay;
	protected Integer rx;
	protected Integer lost;
	protected Integer resync;
	/**
	 * The generated getter returns the stored Timestamp object itself, and Timestamp is mutable,
	 * so changes made through it alter this object.
	 */
	protected Timestamp updatetime;
	protected Integer latency;
	protected Boolean mute;
	protected Integer streamtype;


}
