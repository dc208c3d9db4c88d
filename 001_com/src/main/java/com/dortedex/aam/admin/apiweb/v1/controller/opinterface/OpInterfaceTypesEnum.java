/*
 * Two constants without fields; Jackson binds them by name by default.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.opinterface;

/**
 * ONEWAY speaks into zones; TWOWAY calls a single sink.
 */
public enum OpInterfaceTypesEnum {
    ONEWAY,
    TWOWAY
}
