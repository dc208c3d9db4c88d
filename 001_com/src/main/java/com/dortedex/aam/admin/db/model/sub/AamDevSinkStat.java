/*
 * Sink status model that carries the linked source, keyed on sourceid, and a stream type code
 * exposed as NetspkEAamStreamType.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevSinkStatBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStreamType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class AamDevSinkStat extends AamDevSinkStatBase {

	@Assoc(fkHere = "sourceid")
	private AamDevSource aamDevSource;

	/**
	 * A new converter is built on each call, and streamtype is passed to it as stored, including
	 * when it is null.
	 */
	public NetspkEAamStreamType getStreamtypeEnum() {
		EnumConverterBase<NetspkEAamStreamType> enumConverterBase = new EnumConverterBase<>(NetspkEAamStreamType.class);
    return enumConverterBase.convertToEntityAttribute(streamtype);
	}

	/**
	 * A null argument clears the stored code instead of throwing, unlike the type setters in
	 * AamDev and AamDisDev.
	 */
	public void setStreamtypeEnum(NetspkEAamStreamType streamtypeEnum) {
		if (streamtypeEnum == null) {
			this.streamtype = null;
		} else {
      this.streamtype = streamtypeEnum.getCode();
		}
	}
}
