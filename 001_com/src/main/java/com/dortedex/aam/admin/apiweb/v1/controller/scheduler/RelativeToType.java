/*
 * Two constants without fields, matched in JSON by their exact names.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

/**
 * The point of the opening hours a relative scheduler time is measured from.
 */
public enum RelativeToType {
    OPENING,
    CLOSING
}
