/*
 * Hardware endpoint entity with a no-arg constructor and a link to the DbItfInstances row named by
 * its nodeid column.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaHwEndpointBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The sub-class of a DB table representation.
 */
@NoArgsConstructor
public class MediaHwEndpoint extends MediaHwEndpointBase {
	
	@Assoc(fkHere = "nodeid=id")
	@Getter @Setter
	private DbItfInstances instance;


}
