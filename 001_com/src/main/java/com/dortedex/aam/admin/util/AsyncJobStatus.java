/*
 * Lifecycle states an asynchronous job can report, from creation to its end.
 */
package com.dortedex.aam.admin.util;

public enum AsyncJobStatus {
    CREATED,
    RUNNING,
    CANCELED,
    FINISHED,
    EXPIRED
}
