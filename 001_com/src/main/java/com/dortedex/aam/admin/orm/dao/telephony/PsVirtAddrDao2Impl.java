/*
 * Keeps PsVirtAddr rows keyed by virtaddr. Both loads go through byVirtaddr, which fetches every
 * match and hands the list to NeedOneUtil: getJustOne for the strict load, getOneOpt for the
 * optional one. create uses raw SQL so that the database assigns the virtaddr.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class PsVirtAddrDao2Impl implements PsVirtAddrDao2 {

    private final DSConf dsConf;
    private final Relation<PsVirtAddr> relation = new Relation<>(PsVirtAddr.class);

    @Override
    public PsVirtAddr loadPsVirt(int virtaddr) {
        return NeedOneUtil.getJustOne(byVirtaddr(virtaddr), PsVirtAddr.class);
    }

    @Override
    public void save(PsVirtAddr psVirtAddr) {
        relation.save(dsConf, psVirtAddr);
    }

    @Override
    public int create(String name, int protocolStackId) {
        return RsCommand.selectOneScalar(dsConf, Integer.class,
                "insert into ps_virt_addr (name, protocolstackid) values (:name, :protocolStackId) returning virtaddr",
                Map.of("name", name, "protocolStackId", protocolStackId));
    }

    @Override
    public void deleteByVirtaddr(int virtaddr) {
        // Removes every row with this virtaddr, not only one.
        relation.deleteManyByFields(dsConf, Map.of("virtaddr", virtaddr));
    }

    @Override
    public Optional<PsVirtAddr> findByVirt(Integer virtaddr) {
        // virtaddr must be non-null. It is unboxed to int when passed to byVirtaddr, and a null
        // would throw NullPointerException.
        return NeedOneUtil.getOneOpt(byVirtaddr(virtaddr), PsVirtAddr.class);
    }

    private List<PsVirtAddr> byVirtaddr(int virtaddr) {
        return relation.loadManyByFields(dsConf, Map.of("virtaddr", virtaddr));
    }
}
