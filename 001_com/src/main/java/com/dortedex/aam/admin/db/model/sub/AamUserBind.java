/*
 * User-bind entity that exposes its objecttype column as a NetspkEAamUserBindType for both reading
 * and writing.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamUserBindBase;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamUserBindType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamUserBindTypeConverter;

import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class AamUserBind extends AamUserBindBase {
	
	public NetspkEAamUserBindType getObjectTypeEnum() {
		// Decodes objecttype through a freshly created dedicated converter.
		return new NetspkEAamUserBindTypeConverter().convertToEntityAttribute(this.objecttype);
	}
	
	public void setObjectTypeEnum(NetspkEAamUserBindType objectTypeEnum) {
		// Writes the enum's code. Passing null throws NullPointerException rather than clearing
		// objecttype.
		this.objecttype = objectTypeEnum.getCode();
	}
}
