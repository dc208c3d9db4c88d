package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevAll;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;

import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamDisDevDaoImpl implements AamDisDevDao {

    /**
     * Discovered and managed devices paired by MAC. The id is the managed device's id (null when
     * unmanaged); a managed device never discovered is offline.
     */
    private static final String DEVICE_SQL = """
            select coalesce(dd.stringid, ad.stringid) stringid, ad.id id, ad.name "name", dd.fwversion fwversion,
              dd.ipaddr ipaddr, dd.productname productname, coalesce(ad."type", dd."type") "type",
              case when ad.id is null then :unmanaged else coalesce(dd.status, :offline) end status,
              ad.enable enabled, ad.id is not null managed
            from aam_dis_dev dd
            full join aam_dev ad on ad.stringid = dd.stringid
            where dd.stringid = :mac or ad.stringid = :mac""";

    private final DSConf dsConf;
    private final Relation<AamDevSink> sinkRelation = new Relation<>(AamDevSink.class).withJoins(
            new ToOne<>(AamDevSinkStat.class), new ToMany<>(AamZoneSink.class));

    @Override
    public AamDevAll getDevice(String mac) {
        AamDevAll device = NeedOneUtil.getJustOne(RsCommand.getManyFlat(dsConf, AamDevAll.class, DEVICE_SQL, Map.of("mac", mac,
                "unmanaged", NetspkEAamStatus.UNMANAGED.getCode(), "offline", NetspkEAamStatus.OFFLINE.getCode())), AamDevAll.class);
        if (Boolean.TRUE.equals(device.getManaged())) {
            device.setDevSinks(sinkRelation.loadManyByFields(dsConf, Map.of("devid", device.getId())));
        }
        return device;
    }
}
