/*
 * Source input model whose type and mode codes are exposed as NetspkEAamInputType and
 * NetspkEAamInputMode, with null handled explicitly in both directions.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevSourceInputBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputMode;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputType;

public class AamDevSourceInput extends AamDevSourceInputBase {

	/**
	 * When type is null, the method returns null before any converter is built, so the converter
	 * never receives a null code.
	 */
	public NetspkEAamInputType getTypeEnum() {
		if (this.type == null) {
			return null;
		}
		EnumConverterBase<NetspkEAamInputType> enumConverterBase = new EnumConverterBase<>(NetspkEAamInputType.class);
		return enumConverterBase.convertToEntityAttribute(type);
	}

	/**
	 * A null enum clears the stored type; otherwise the enum's code is stored, so a get after a
	 * set returns the same constant.
	 */
	public void setTypeEnum(NetspkEAamInputType typeEnum) {
		if (typeEnum == null) {
			this.type = null;
		} else {
			this.type = typeEnum.getCode();
		}
	}

	/**
	 * The same null short-circuit as getTypeEnum, applied to the mode field.
	 */
	public NetspkEAamInputMode getModeEnum() {
		if (this.mode == null) {
			return null;
		}
		EnumConverterBase<NetspkEAamInputMode> enumConverterBase = new EnumConverterBase<>(NetspkEAamInputMode.class);
		return enumConverterBase.convertToEntityAttribute(mode);
	}

	public void setModeEnum(NetspkEAamInputMode modeEnum) {
		if (modeEnum == null) {
			this.mode = null;
		} else {
			this.mode = modeEnum.getCode();
		}
	}
}
