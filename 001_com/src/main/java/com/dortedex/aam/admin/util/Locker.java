/*
 * Contract for taking a lock of a given type and getting back a handle to it.
 */
package com.dortedex.aam.admin.util;

public interface Locker {

    LockingObject acquireLock(LockType type);
}
