/*
 * Installed-source entity that gives two-way enum views of its type and state columns. Both
 * setters accept null and store it as a null column.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.LicSourcesInstalledBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.LicESourceType;
import cz.nn.netspeaker.common.gen.enums.LicEState;

import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class LicSourcesInstalled extends LicSourcesInstalledBase {
	
	
	public LicESourceType getTypeEnum() {
		// Creates a generic converter for LicESourceType on each call and decodes the stored type.
		EnumConverterBase<LicESourceType> converter = new EnumConverterBase<>(LicESourceType.class);
		return converter.convertToEntityAttribute(this.type);
	}
	
	public void setTypeEnum(LicESourceType typeEnum) {
		// A null typeEnum leaves type null instead of throwing. Otherwise type gets the enum's
		// code.
		if(typeEnum == null) {
			this.type = null;
		} else {
			this.type = typeEnum.getCode();
		}
	}
	
	public LicEState getStateEnum() {
		// Uses the same per-call generic conversion for the state code.
		EnumConverterBase<LicEState> converter = new EnumConverterBase<>(LicEState.class);
		return converter.convertToEntityAttribute(this.state);
	}
	
	public void setStateEnum(LicEState stateEnum) {
		// Like setTypeEnum, a null stateEnum clears state rather than dereferencing it.
		if(stateEnum == null) {
			this.state = null;
		} else {
			this.state = stateEnum.getCode();
		}
	}
}
