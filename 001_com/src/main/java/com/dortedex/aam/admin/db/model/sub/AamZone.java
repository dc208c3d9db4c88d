/*
 * Zone entity that joins a linked aamProp, its zone binds and its zone sinks through @Assoc. It
 * also gives a two-way enum view of the type column.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamZoneBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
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
public class AamZone extends AamZoneBase {
	
	@Assoc(fkThere = "objectid")
	@Getter @Setter
	private AamProp aamProp;
	
	/**
	 * Starts as an empty list, so a freshly constructed zone returns an empty list here rather
	 * than null. It becomes null only if the setter is given null.
	 */
	@Assoc (fkThere = "zoneid")
	@Getter @Setter
	private List<AamZoneBind> zoneBinds = new ArrayList<>();
	
	/**
	 * Starts empty like zoneBinds, and both lists are keyed by zoneid.
	 */
	@Assoc (fkThere = "zoneid")
	@Getter @Setter
	private List<AamZoneSink> zoneSinks = new ArrayList<>();

	//@formatter:off ///////////////////////////////////////////////////////////
	public NetspkEAamZoneType getTypeEnum() {
		// Builds the generic converter for NetspkEAamZoneType on each call before decoding type.
		EnumConverterBase<NetspkEAamZoneType> converter = new EnumConverterBase<>(NetspkEAamZoneType.class);
		return converter.convertToEntityAttribute(this.type);
	}

	public void setTypeEnum(NetspkEAamZoneType typeEnum) {
		// Sets type to the enum's code. A null typeEnum throws NullPointerException.
		this.type = typeEnum.getCode();
	}
	
	//@formatter:on ///////////////////////////////////////////////////////////	
}
