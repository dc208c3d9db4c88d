/*
 * Carries two sets of integer ids for busy zones and busy sinks, plus a table name, with
 * Lombok-generated accessors and constructors.
 */
package com.dortedex.aam.admin.notification.data;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class OpInterfaceWsData {
	private Set<Integer> busyZones;
	private Set<Integer> busySinks;
	private String tableName;

}
