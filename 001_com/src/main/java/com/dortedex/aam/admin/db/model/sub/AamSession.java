/*
 * Session entity that adds two linked objects, aamDevSource and aamProp, declared with @Assoc,
 * plus read-only enum views of the inherited ownertype and status codes.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamSessionBase;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSessionOwnerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceStatus;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamSessionOwnerTypeConverter;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamSourceStatusConverter;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

/**
 * The sub-class of a DB table representation.
 */
public class AamSession extends AamSessionBase {
	
	@Assoc(fkHere = "sourceid")
	@Getter @Setter
	private AamDevSource aamDevSource;

	@Assoc(fkHere = "propid")
	@Getter @Setter
	private AamProp aamProp;
	
	//@formatter:off ///////////////////////////////////////////////////////////
	
	public NetspkEAamSessionOwnerType getOwnerTypeEnum() {
		// Builds a new converter on every call and turns the stored ownertype code into its enum.
		// Nothing is cached between calls.
		return new NetspkEAamSessionOwnerTypeConverter().convertToEntityAttribute(this.ownertype);
	}

	public NetspkEAamSourceStatus getStatusEnum() {
		// Uses the same per-call conversion for the status code. This class adds no enum setter
		// for either column.
		return new NetspkEAamSourceStatusConverter().convertToEntityAttribute(this.status);
	}
	
	//@formatter:on ///////////////////////////////////////////////////////////
}
