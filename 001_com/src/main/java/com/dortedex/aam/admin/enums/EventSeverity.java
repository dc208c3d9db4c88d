/*
 * Three severity levels, declared from least to most severe, with no fields.
 */
package com.dortedex.aam.admin.enums;

public enum EventSeverity {
    INFO,
    WARNING,
    ERROR
}
