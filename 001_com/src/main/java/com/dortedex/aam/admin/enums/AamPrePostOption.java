/*
 * Two plain constants, SYSTEM_DEFAULT and CUSTOM, with no fields or methods.
 */
package com.dortedex.aam.admin.enums;

public enum AamPrePostOption {
    SYSTEM_DEFAULT,
    CUSTOM
}
