/*
 * Looks up PsPortInfo by virtaddr with a raw where clause, and lets the database pick the single
 * row.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsPortInfo;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class PsPortInfoDaoImpl implements PsPortInfoDao {

    private final DSConf dsConf;
    private final Relation<PsPortInfo> relation = new Relation<>(PsPortInfo.class);

    @Override
    public Optional<PsPortInfo> loadByVirtaddr(Integer virtaddr) {
        // Sorting by nodeid and then id, with a limit of one, picks the lowest id on the lowest
        // node. For rows (node 2, id 5), (node 1, id 9) and (node 1, id 7), the result is id 7. No
        // row gives an empty Optional.
        return relation.loadMany(dsConf, "where virtaddr = :virtaddr order by nodeid, id limit 1", Map.of("virtaddr", virtaddr))
                .stream().findFirst();
    }
}
