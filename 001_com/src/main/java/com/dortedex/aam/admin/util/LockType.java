package com.dortedex.aam.admin.util;

/**
 * Lock rows store the ordinal, so new constants go at the end. The code takes no lock yet.
 */
public enum LockType {
}
