/*
 * Carries the DAO for lock rows along with the lock's identity, all set once through the generated
 * all-arguments constructor.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.auxil.dao.LockingDao;

import lombok.AllArgsConstructor;

/**
 * Handle of an acquired lock: the lock row's id and the time it was taken.
 */
@AllArgsConstructor
public class LockingObject {

    private final LockingDao lockingDao;
    private final Integer lockingId;
    private final long acquiredAt;
}
