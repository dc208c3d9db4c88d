/*
 * Validate sends INVALID_DATA.name() as the reason of each field error it adds.
 */
package cz.nn.common.spring.web.error;

/**
 * Reasons given with a field error; the name is what the client sees.
 */
public enum ReasonType {
	INVALID_DATA
}
