package com.dortedex.aam.admin.enums;

/**
 * Common type of the per-family result status enums (general, file system, network, media, call).
 */
public interface AamResultStatus {
}
