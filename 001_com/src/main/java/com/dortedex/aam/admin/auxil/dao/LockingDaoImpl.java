/*
 * Implements LockingDao by passing each call, together with the injected DSConf, to a Relation for
 * Locking.
 */
package com.dortedex.aam.admin.auxil.dao;

import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

/**
 * Lock rows are unique per locking_type, so a second insert of a type fails.
 */
@Repository
@RequiredArgsConstructor
public class LockingDaoImpl implements LockingDao {

    private final DSConf dsConf;
    /**
     * Built from the Locking class rather than injected, so only dsConf has to come from Spring.
     */
    private final Relation<Locking> relation = new Relation<>(Locking.class);

    @Override
    public void save(Locking locking) {
        relation.save(dsConf, locking);
    }

    @Override
    public Optional<Locking> load(int lockingType) {
        // Loads every row whose lockingType equals the argument, then lets NeedOneUtil.getOneOpt
        // turn that list into an Optional.
        return NeedOneUtil.getOneOpt(relation.loadManyByFields(dsConf, Map.of("lockingType", lockingType)), Locking.class);
    }

    @Override
    public void deleteById(Integer id) {
        relation.deleteOneById(dsConf, id);
    }
}
