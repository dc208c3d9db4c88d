/*
 * Scheduler entity that links a prop source, a prop set, a colour map and a scheduled event. It
 * reads type and endtype as enums, but only endtype can also be written as one.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.DbItfSchedulersBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerEndType;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.netspeaker.common.gen.enums.converter.DbitfESchedulerTypeConverter;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class DbItfSchedulers extends DbItfSchedulersBase {
	
	/**
	 * Declared with the same extid=id mapping as aamPropSet below, so both links depend on the one
	 * extid value.
	 */
	@Assoc(fkHere = "extid=id")
	@Getter @Setter
	private AamPropSource aamPropSource;
	
	@Assoc(fkThere = "objectid=id")
	@Getter @Setter
	private AamColourMap colourMap;
	
	@Assoc(fkHere = "extid=id")
	@Getter @Setter
	private AamPropSet aamPropSet;

	@Assoc(fkHere = "id")
	@Getter @Setter
	private AamSchedEvent aamSchedEvent;
	
	public DbitfESchedulerType getTypeEnum() {
		// Decodes type with its dedicated converter, while endtype uses the generic
		// EnumConverterBase.
		return new DbitfESchedulerTypeConverter().convertToEntityAttribute(this.type);
	}
	
	public DbitfESchedulerEndType getEndtypeEnum() {
		EnumConverterBase<DbitfESchedulerEndType> converter = new EnumConverterBase<>(DbitfESchedulerEndType.class);
		return converter.convertToEntityAttribute(this.endtype);
	}
	
	public void setEndtypeEnum(DbitfESchedulerEndType endtype) {
		// A null argument sets endtype to null instead of dereferencing it, so this setter can
		// clear the column.
		if (null != endtype) {
			this.endtype = endtype.getCode();
		} else {
			this.endtype = null;
		}
	}

}
