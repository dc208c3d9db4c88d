/*
 * Auto-update entity offering enum views of the checkperiod and status codes. Each can be read and
 * written as an enum.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AutoUpdatesBase;

import cz.nn.netspeaker.common.gen.enums.AutoUpdateEPeriod;
import cz.nn.netspeaker.common.gen.enums.AutoUpdateEStatus;
import cz.nn.netspeaker.common.gen.enums.converter.AutoUpdateEPeriodConverter;
import cz.nn.netspeaker.common.gen.enums.converter.AutoUpdateEStatusConverter;

/**
 * The sub-class of a DB table representation.
 */

public class AutoUpdates extends AutoUpdatesBase {
	
	public AutoUpdateEPeriod getCheckPeriodEnum() {
		// Decodes checkperiod with a new converter on each call. The matching setter is named
		// setPeriodEnum, not setCheckPeriodEnum.
		return new AutoUpdateEPeriodConverter().convertToEntityAttribute(this.checkperiod);
	}

	public void setPeriodEnum(AutoUpdateEPeriod period) {
		// A null period throws NullPointerException, and setStatusEnum behaves the same way for a
		// null status.
		this.checkperiod = period.getCode();
	}
	
	public AutoUpdateEStatus getStatusEnum() {
		return new AutoUpdateEStatusConverter().convertToEntityAttribute(this.status);
	}

	public void setStatusEnum(AutoUpdateEStatus status) {
		this.status = status.getCode();
	}
}
