/*
 * Persists Locking rows: insert, look up by locking type, delete by id.
 */
package com.dortedex.aam.admin.auxil.dao;

import java.util.Optional;

public interface LockingDao {

    /**
     * Inserts the lock row; throws when a lock of the same type exists.
     */
    void save(Locking locking);

    Optional<Locking> load(int lockingType);

    void deleteById(Integer id);
}
