/*
 * Link row between a zone and an accessory device. Each side is resolved via @Assoc from its own
 * column, zoneid or accessoryid, to the target's id.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamZoneAccessoryBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class AamZoneAccessory extends AamZoneAccessoryBase {
	
	@Assoc(fkHere = "zoneid=id")
	@Getter @Setter
	private AamZone zone;

	@Assoc(fkHere = "accessoryid=id")
	@Getter @Setter
	private AamDevAccessory accessory;
}
