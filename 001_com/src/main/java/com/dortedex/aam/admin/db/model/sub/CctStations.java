/*
 * Station entity linked to its CctUsers row via userid and to a MediaRtpProfile via portprofileid.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.CctStationsBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

/**
 * The sub-class of a DB table representation.
 */
public class CctStations extends CctStationsBase {
	
	@Assoc(fkHere = "userid=id")
	@Getter @Setter
	private CctUsers cctUser;
	

	@Assoc(fkHere = "portprofileid")
	@Getter @Setter
	private MediaRtpProfile mediaRtpProfile;
}
