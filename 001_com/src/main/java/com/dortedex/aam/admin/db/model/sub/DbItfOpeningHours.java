/*
 * Opening-hours entity that holds its item rows as a list.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.DbItfOpeningHoursBase;

import cz.nn.nnmapper.Assoc;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The sub-class of a DB table representation.
 */
@NoArgsConstructor
public class DbItfOpeningHours extends DbItfOpeningHoursBase {
	
	/**
	 * Holds items declared through openinghoursid=id. The list starts empty, so it is not null
	 * after construction.
	 */
	@Assoc(fkThere = "openinghoursid=id")
	@Getter @Setter
	private List<DbItfOpeningHoursItems> items = new ArrayList<>();
}
