/*
 * Carries no data per constant; JSON uses the constant names as written.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

/**
 * SIP registration state of a SIP MIC.
 */
public enum RegisteredEnum {
    REGISTERED,
    UNREGISTERED
}
