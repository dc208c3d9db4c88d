/*
 * Plain enum with three constants and no fields or behaviour.
 */
package com.dortedex.aam.admin.enums;

/**
 * Outcome of deleting one library file or directory.
 */
public enum AamDeleteFileStatus {
    DELETED,
    NOT_FOUND,
    FAILED
}
