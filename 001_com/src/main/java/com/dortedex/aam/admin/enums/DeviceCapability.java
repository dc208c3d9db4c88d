/*
 * Enum with one constant, used to mark optional device features.
 */
package com.dortedex.aam.admin.enums;

/**
 * Optional features of a device; DISPLAY marks the display speakers (C1710, C1720).
 */
public enum DeviceCapability {
    DISPLAY
}
