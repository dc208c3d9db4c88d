/*
 * Acquires a database-backed lock for a LockType by saving a Locking row that stores the type's
 * ordinal and creation time. Any exception from the save is taken to mean the lock is held. In
 * that case the code loads the existing row, deletes it if it is older than the expiry, sleeps,
 * and retries. A successful save returns a LockingObject holding the dao, the row id and the
 * acquisition time. If no save succeeds within about two minutes, an AxisErrorException is thrown.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.auxil.dao.Locking;
import com.dortedex.aam.admin.auxil.dao.LockingDao;
import com.dortedex.aam.admin.error.AppReasonType;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LockerImpl implements Locker {

    private static final Logger LOGGER = LoggerFactory.getLogger(Locker.class);
    /**
     * Serves two purposes: it is the age after which a held lock counts as obsolete, and it is the
     * length of the retry window.
     */
    private static final int EXPIRE_TIME_MILLIS = 2 * 60 * 1000; // 2 min
    @Autowired
    private LockingDao lockingDao;

    @Override
    public LockingObject acquireLock(final LockType type) {

        final long startTime = System.currentTimeMillis();
        // The window is 120000 + 5 ms from the first attempt. With a 500 ms pause after each
        // failure, that allows roughly 240 attempts.
        while (System.currentTimeMillis() < startTime + EXPIRE_TIME_MILLIS + 5) {

            final Locking locking = new Locking();
            locking.setCreatedAt(System.currentTimeMillis());
            locking.setLockingType(type.ordinal());

            try {
                lockingDao.save(locking);
                return new LockingObject(lockingDao, locking.getId(), System.currentTimeMillis());
            }
            catch (Exception e) {

                // Optimistic concurrency
                // Lock already acquired, check if obsolete and delete if so ..
                final Optional<Locking> lockingOpt = lockingDao.load(type.ordinal());
                if (lockingOpt.isPresent()) {
                    Locking existingLocking = lockingOpt.get();
                    // For example, a row created 130000 ms ago exceeds 120000 ms and is deleted.
                    // The next loop iteration can then save a fresh row.
                    if (System.currentTimeMillis() - existingLocking.getCreatedAt() > EXPIRE_TIME_MILLIS) {
                        // LOCK IS OBSOLETE, DELETE IT SO THE NEXT ATTEMPT CAN ACQUIRE IT ..
                        LOGGER.warn("Deleting obsolete lock for type " + type);
                        lockingDao.deleteById(existingLocking.getId());
                    }
                }

                try {
                    // Pauses between attempts so that a held lock is not polled in a tight loop.
                    Thread.sleep(500);
                }
                catch (InterruptedException interruptedException) {
                    throw new RuntimeException("Interrupted");
                }
            }
        }

        // Could not acquire lock in specified time ..
        throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.UNABLE_ACQUIRE_LOCK,
                AppReasonType.UNABLE_ACQUIRE_LOCK.getHttpStatus().value(), new Object[] { type }));
    }
}
