/*
 * Maintains SIP stack configuration rows on the DSConf bean qualified as publicDSConf. Simple
 * reads and writes share one static relation. loadMany builds a joined relation on each call to
 * pull in the virtual address, port info and digest realm of each configuration.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsPortInfo;
import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;
import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;
import com.dortedex.aam.admin.db.model.sub.SipStackCfg;

import cz.nn.netspeaker.common.gen.enums.SipStackECfgType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SipStackCfgDaoImpl implements SipStackCfgDao {

    /**
     * Static, so every instance shares it; it holds no DSConf, which each call supplies.
     */
    private static final Relation<SipStackCfg> RELATION = new Relation<>(SipStackCfg.class)
            .withNonInsertableNulls();

    @Autowired
    @Qualifier("publicDSConf")
    private DSConf dsConf;

    @Override
    public void save(SipStackCfg sipStackCfg) {
        RELATION.save(dsConf, sipStackCfg);
    }

    @Override
    public SipStackCfg load(int id) {
        return RELATION.loadOneById(dsConf, id);
    }

    @Override
    public void delete(int id) {
        RELATION.deleteOneById(dsConf, id);
    }

    @Override
    public void deleteByPort(int virtaddr) {
        // The column matched is port, which holds a virtual address, so all configurations on that
        // address are deleted at once.
        RELATION.deleteManyByFields(dsConf, Map.of("port", virtaddr));
    }

    @Override
    public List<SipStackCfg> loadMany(SipStackECfgType sipType) {
        // The aliases here must equal those in the SQL below. The inner joins drop any
        // configuration whose port has no ps_virt_addr row or whose realmid has no realm. The left
        // join keeps configurations that have no port info.
        Relation<SipStackCfg> relation = new Relation<>(SipStackCfg.class).withAlias("ssc")
                .withJoins(
                        new ToOnePrim(PsVirtAddr.class).withAlias("pva"),
                        new ToOnePrim(PsPortInfo.class).withAlias("ppi"),
                        new ToOnePrim(SecDigestRealms.class).withAlias("sdr")
                );
        return relation.selectMany(dsConf,
                "join ps_virt_addr pva on pva.virtaddr=ssc.port "
                        + "left join ps_port_info ppi on ppi.virtaddr=pva.virtaddr "
                        + "join sec_digest_realms sdr on sdr.id=ssc.realmid "
                        + "where ssc.type=:sipType", Map.of("sipType", sipType.getCode()));
    }

    @Override
    public List<SipStackCfg> loadByPort(Integer virtaddr) {
        return RELATION.loadManyByFields(dsConf, Map.of("port", virtaddr));
    }

    @Override
    public List<SipStackCfg> getByUdpPort(int udpPort) {
        return RELATION.loadManyByFields(dsConf, Map.of("udpPort", udpPort));
    }

    @Override
    public List<SipStackCfg> getAll() {
        return RELATION.loadManyAll(dsConf);
    }
}
