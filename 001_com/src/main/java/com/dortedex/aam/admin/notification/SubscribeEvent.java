/*
 * Jackson-bound bean for one change notification, filled through the no-argument constructor and
 * Lombok setters. Its single-letter fields match the JSON key names.
 */
package com.dortedex.aam.admin.notification;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One database change as the change feed sends it: table t, primary key k, event bits e (see
 * WsActionType) and the row as JSON text j.
 */
@NoArgsConstructor
@Getter
@Setter
public class SubscribeEvent {
	private String t;
	private Integer k;
	private Integer e;
	private String j;
}
