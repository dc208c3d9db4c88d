/*
 * Twelve plain status constants with no fields, codes or methods attached.
 */
package com.dortedex.aam.admin.enums;

public enum AgendaItemStatus {
	READY,
	PLAYING,
	STOPPED,
	PLANNED,
	DISABLED,
	ERROR,
	PROCESSING,
	DONE,
	INACTIVE,
	INACTIVE_DESTINATION,
	INACTIVE_SOURCE,
	INACTIVE_NO_DATA,
}
