/*
 * Defines a fixed set of error codes, each bound to an English message template that the enum
 * exposes through the ExceptionCodes getMessage method. Templates use numbered placeholders inside
 * square or angle brackets, such as [{0}], so one code can carry several runtime values; nothing
 * here fills those placeholders in.
 */
package cz.nn.common.spring.web.error;

public enum GeneralExceptionCodes implements ExceptionCodes {

	/**
	 * Carries an empty message, so it is the only constant whose getMessage returns an empty
	 * string.
	 */
	DEFAULT(""),
	REQUEST_DATA_INVALID("Invalid request data."),
	VALUE_INVALID("Invalid value: [{0}]"),
	/**
	 * Takes three arguments in order: the value, then the lower bound, then the upper bound.
	 */
	VALUE_OUT_OF_RANGE("Value [{0}] is not in range <{1}; {2}>"),
	FIELD_NOT_NULL("Field must not be null"),

	COMMAND_NOT_FOUND("Not found command Id: [{0}]"),
	/**
	 * Takes three arguments: the command id, the error type and the error id.
	 */
	COMMAND_ERROR("Command id: [{0}] ended in error type: [{1}] error id: [{2}]"),
	LOGS_COMPUTED("Logs are currently computed by other process. Try it again later."),
	TMP_FILE_GENERATE("Problems to generate tmp file"),
	TMP_FILE_READ("Problems to read tmp file"),
	/**
	 * The template ends with a trailing space and has no placeholder.
	 */
	PROBLEMS_TO_GENERATE("Problems to generate "),

	CATEGORY_NOT_FOUND("Not found AamCategory for category type [{0}]"),
	PORT_INVALID("Invalid port, must be greater than 0 and less than 65536"),
	DEVICE_MAC_NOT_FOUND("Not found device with mac [{0}]"),
	
	/**
	 * Names the entity through {0} but has no placeholder for the id itself.
	 */
	INSTANCE_NOT_FOUND("Not found instance of entity [{0}] with given id "),
	PERMISSION_TYPE_EXISTS("The value [{0}] for field 'type' already exists"),
	PERMISSION_INSUFFICIENT_OWN("User hasn't permission to change his password"),
	PERMISSION_INSUFFICIENT_OTHER("This user can't change others password"),
	DEFAULT_ROLE_CAN_NOT_DELETE("Default role can't be deleted"),
	DEFAULT_ROLE_CAN_NOT_UPDATE("Default role can't be updated"),
	ROLE_CAN_NOT_DELETE("Role isn't deletable because there is an user that uses it and hasn't any other role"),
	ROLE_NOT_PASSED("Not passed role"),
	USERNAME_TAKEN("Username is already taken."),
	SIP_AUTH_ID_TAKEN("SIP Authentication ID [{0}] is already taken."),
	PASSWORD_INVALID("Invalid password"),
	CREDENTIALS_INVALID("Invalid credentials"),
	
	/**
	 * Takes the two overlapping ranges as {0} and {1}.
	 */
	INVALID_IP_RANGE("Ranges [{0}] and [{1}] overlap"),

	INVALID_IP_RANGE_OF("Invalid range of IP addreses: [{0}]"),
	INVALID_IPV6("Invalid IPv6 address: [{0}]"),
	INVALID_IPV4("Invalid IPv4 address: [{0}]"),
	INVALID_IPV4_DETAIL("Invalid IPv4 address: [{0}] [{1}]"),
	INVALID_IP_RANGE_NOT_ASCEND("Not ascending range of IP addreses: [{0}]"),
	
	UNABLE_ACQUIRE_LOCK("Unable to obtain lock for [{0}]"),
	DUPLICITY_DATA("Trying to insert duplicity data: [{0}]"),
	FIELD_MANDATORY("Passed empty data but field is mandatory: [{0}]"),
	FIELD_NULL("Passed null field: [{0}]"),
	FIELD_INVALID("Passed invalid field: [{0}]."),
	FIELD_INVALID_DESC("Passed invalid field: [{0}]. [{1}]"),
	VALUE_ALREADY_EXISTS("The value [{0}] for field [{1}] already exists"),
	VALUE_INVALID_IN_RELATE("The value [{0}] for field [{1}] is invalid and doesn't correspond with id value of related table"),
	
	QUERY_PARAMETER_INVALID("Passed invalid query parameter: [{0}]"),
	QUERY_PARAMETER_INVALID_DESC("Passed invalid query parameter: [{0}]. [{1}]");

	/**
	 * Set once for each constant by the constructor and never changed afterwards.
	 */
	private final String message;

	private GeneralExceptionCodes(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
