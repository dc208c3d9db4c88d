/*
 * Link row that ties a zone to a sink device, mapping zoneid and sinkid to the ids of AamZone and
 * AamDevSink respectively.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamZoneSinkBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The sub-class of a DB table representation.
 */
@NoArgsConstructor
public class AamZoneSink extends AamZoneSinkBase {

	@Assoc(fkHere = "zoneid=id")
	@Getter @Setter
	private AamZone aamZone;

	@Assoc(fkHere = "sinkid=id")
	@Getter @Setter
	private AamDevSink aamDevSink;

}
