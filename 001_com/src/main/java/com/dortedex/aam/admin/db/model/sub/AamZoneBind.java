/*
 * Zone bind entity with a no-arg constructor and a reference back to its AamZone, resolved through
 * zoneid=id.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamZoneBindBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The sub-class of a DB table representation.
 */
@NoArgsConstructor
public class AamZoneBind extends AamZoneBindBase {

	@Assoc(fkHere = "zoneid=id")
	@Getter @Setter
	private AamZone aamZone;
}
