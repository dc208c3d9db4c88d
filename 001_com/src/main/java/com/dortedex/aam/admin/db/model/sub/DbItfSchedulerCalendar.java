/*
 * Calendar entry that points to its scheduler through schedulerid=id and to a colour map through
 * objectid=id.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.DbItfSchedulerCalendarBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class DbItfSchedulerCalendar extends DbItfSchedulerCalendarBase {
	
	@Assoc(fkHere = "schedulerid=id")
	@Getter @Setter
	private DbItfSchedulers scheduler;

	@Assoc(fkThere = "objectid=id")
	@Getter @Setter
	private AamColourMap colourMap;
}
