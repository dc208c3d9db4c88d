/*
 * Stores and queries SIP registrar records through the mapper library, with every call using the
 * injected DSConf. Inserts go through the field relation built with withNonInsertableNulls. Update
 * builds its own relation with withNonUpdatableNulls, so the two save paths differ only in that
 * option.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.SipStackRegistrar;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class SipStackRegistrarDaoImpl implements SipStackRegistrarDao{

    private final DSConf dsConf;
    Relation<SipStackRegistrar> relation = new Relation<>(SipStackRegistrar.class)
            .withNonInsertableNulls();

    public SipStackRegistrarDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public SipStackRegistrar save(SipStackRegistrar registrar) {
        relation.save(dsConf, registrar);
        return registrar;
    }

    @Override
    public void update(SipStackRegistrar registrar) {
        // A fresh relation for each call, set up with withNonUpdatableNulls in place of the
        // field's withNonInsertableNulls; both paths end in the same save call.
        Relation<SipStackRegistrar> relation = new Relation<>(SipStackRegistrar.class)
                .withNonUpdatableNulls();
        relation.save(dsConf, registrar);
    }

    @Override
    public List<SipStackRegistrar> loadAll() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public SipStackRegistrar load(Integer id) {
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public SipStackRegistrar loadByUserId(Integer userId) {
        List<SipStackRegistrar> registrarList = relation.loadManyByFields(dsConf, Map.of("userid",userId));
        return NeedOneUtil.getJustOne(registrarList, SipStackRegistrar.class);
    }

    @Override
    public List<SipStackRegistrar> findByUserAgent(String uAgent) {
        // ilike is PostgreSQL's case-insensitive LIKE, and the argument is wrapped in % on both
        // sides, so "gate" matches "MyGATEway"; a % or _ inside the argument also acts as a
        // wildcard.
        return relation.selectMany(dsConf, "where ua_name ilike :uAgent", Map.of("uAgent", "%" + uAgent + "%"));
    }

    @Override
    public Optional<SipStackRegistrar> findById(Integer id) {
        return relation.loadOneByIdOpt(dsConf, id);
    }
}
