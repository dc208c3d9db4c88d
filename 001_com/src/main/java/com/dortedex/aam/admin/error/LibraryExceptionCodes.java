/*
 * Error codes for library file and folder operations; most templates take the path or file in {0}
 * and, where needed, the library id or a reason in {1}.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum LibraryExceptionCodes implements ExceptionCodes {
    /**
     * Templates with two slots expect their arguments in order, path first and library id second.
     */
    AXIS_AAM_NOTFOUND_LIBRARYFOLDER("Path [{0}] is not a folder in library with ID = [{1}]"),
    AXIS_AAM_ACCESS_FORBIDDEN("Access forbidden to path [{0}] in library with ID = [{1}]"),
    AXIS_AAM_FILE_NOTFOUND("File not found [{0}]"),
    AXIS_AAM_FILE_NOT_FOUND_ID("File with id:[{0}] not found."),
    AXIS_AAM_INVALID_PATH_SEQUENCE("Filename contains invalid path sequence [{0}]"),
    AXIS_AAM_UNSUPPORTED_FORMAT("Unsupported format of file: [{0}]. Supported are only formats: [{1}]"),
    /**
     * The WITH_REASON and WITH_STATUS variants add a second slot for extra detail, while the plain
     * forms take only the file.
     */
    AXIS_AAM_COULD_NOT_STORE_WITH_REASON("Could not store file [{0}]. [{1}]"),
    AXIS_AAM_COULD_NOT_STORE("Could not store file [{0}]"),
    AXIS_AAM_COULD_NOT_PROCESS("Could not process file [{0}]."),
    AXIS_AAM_COULD_NOT_PROCESS_WITH_STATUS("Could not process file [{0}]. [{1}]"),
    AXIS_AAM_FOUND_MORE_ITEMS("Found more items for file [{0}]"),
    /**
     * The text states the allowed search depth as 1 to 10 and shows the rejected value in {0}.
     */
    AXIS_AAM_SEARCH_DEPTH("Search depth should coerce in 1..10, but it is [{0}]"),
    AXIS_AAM_PATH_NOT_DIR("Path [{0}] is not a directory"),
    AXIS_AAM_DIR_TRAVERSAL("Directory traversal attempt detected in file path: [{0}]"),
    AXIS_AAM_BAD_URL("Bad URL. Library ID = [{0}]"),
    AXIS_AAM_URL_NOT_FOUND_IN_LIBRARY("URL with libItemId [{0}] not found in library [{1}]"),
    /**
     * The limits 220 and 259 in these two messages are fixed text and are not filled from any
     * argument.
     */
    AXIS_AAM_INVALID_DIRECTORY_NAME("Directory name length must not be less than 1 or greater than 220 characters"),
    AXIS_AAM_PATH_LENGTH_EXCEEDS("Absolute path's length exceeds 259 characters.");

    private final String message;

    LibraryExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
