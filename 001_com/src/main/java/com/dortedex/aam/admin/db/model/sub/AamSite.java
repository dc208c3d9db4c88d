/*
 * Site entity with a linked aamProp, declared through the mapping string objectid=id. It also has
 * an enum view of the type column that works in both directions.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamSiteBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSiteType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class AamSite extends AamSiteBase {
	
	@Assoc(fkThere = "objectid=id")
	@Getter @Setter
	protected AamProp aamProp;

	//@formatter:off ///////////////////////////////////////////////////////////
	public NetspkEAamSiteType getTypeEnum() {
		// Creates the generic converter for NetspkEAamSiteType anew on each call, then decodes the
		// stored type code.
		EnumConverterBase<NetspkEAamSiteType> converter = new EnumConverterBase<>(NetspkEAamSiteType.class);
		return converter.convertToEntityAttribute(this.type);
	}

	public void setTypeEnum(NetspkEAamSiteType typeEnum) {
		// Stores the enum's code. A null argument throws NullPointerException, so this method
		// cannot clear type.
		this.type = typeEnum.getCode();
	}
	
	//@formatter:on ///////////////////////////////////////////////////////////
}
