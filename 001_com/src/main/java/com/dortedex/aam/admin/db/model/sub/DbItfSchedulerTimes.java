/*
 * Scheduler time row with a link back to its DbItfSchedulers owner, resolved through
 * schedulerid=id.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.DbItfSchedulerTimesBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class DbItfSchedulerTimes extends DbItfSchedulerTimesBase {

	@Assoc(fkHere = "schedulerid=id")
	@Getter @Setter
	private DbItfSchedulers scheduler;
}
