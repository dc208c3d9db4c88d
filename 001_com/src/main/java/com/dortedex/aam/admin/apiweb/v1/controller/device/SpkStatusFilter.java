/*
 * Three constants without data. Jackson binds them by name, so the spelling must match exactly.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.device;

/**
 * Device list filter on NetspkEAamStatus: ONLINE is SYNCHRONIZED or STREAMING, OFFLINE is OFFLINE,
 * ERROR is any other status of a managed device.
 */
public enum SpkStatusFilter {
    ONLINE,
    OFFLINE,
    ERROR
}
