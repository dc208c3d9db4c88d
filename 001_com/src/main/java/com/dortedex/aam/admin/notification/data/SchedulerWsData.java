/*
 * Payload that pairs a zone id with a scheduler id. It can be built empty or with both values.
 */
package com.dortedex.aam.admin.notification.data;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class SchedulerWsData {
	/**
	 * Null for a removed scheduler.
	 */
	private Integer zoneId;
	private Integer schedulerId;
}
