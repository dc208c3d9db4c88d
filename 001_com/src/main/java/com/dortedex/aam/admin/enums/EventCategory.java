/*
 * Plain enum of three categories with no fields or behaviour.
 */
package com.dortedex.aam.admin.enums;

/**
 * One category per event log item kind.
 */
public enum EventCategory {
    CONFIGURATION,
    PLAYBACK,
    SYSTEM
}
