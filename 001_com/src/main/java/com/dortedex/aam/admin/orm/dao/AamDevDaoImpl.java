/*
 * Loads, saves and deletes aam_dev rows. Three relations return the device alone, the device with
 * its sinks, or the device with its sinks and their stats, its sources and its discovery row. The
 * dashboard counts and the cascading delete are plain SQL run through RsCommand with named
 * parameters. Both the dashboard query and getDevicesWithSinksAndSources leave out the leader
 * device with "leader is not true", which also keeps rows whose leader is null.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.DashboardDevicesData;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamDisDev;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamDevDaoImpl implements AamDevDao {

    /**
     * Counts the managed devices other than the leader (the server's own device). A device without
     * a discovery row is offline; a discovered status other than offline, synchronized, streaming
     * or unmanaged is an error. A device is unassigned when it has sinks and none is in a zone.
     */
    private static final String DASHBOARD_SQL = """
            select count(*) all_count,
              count(*) filter (where dd.status is null or dd.status = :offline) offline_count,
              count(*) filter (where exists (select 1 from aam_dev_sink s where s.devid = ad.id)
                and not exists (select 1 from aam_dev_sink s join aam_zone_sink zs on zs.sinkid = s.id where s.devid = ad.id)) unassigned_count,
              count(*) filter (where dd.status not in (:okStatuses)) error_count
            from aam_dev ad
            left join aam_dis_dev dd on dd.stringid = ad.stringid
            where ad.leader is not true""";

    /**
     * Each sub-statement deletes one kind of dependent row. The later ones learn the deleted sink,
     * source and prop ids only through RETURNING, since all parts of one statement work from the
     * same snapshot. Sink props are picked by objecttype :sinkProp, so props of other objects with
     * the same objectid stay.
     */
    private static final String DELETE_SQL = """
            with sinks as (delete from aam_dev_sink where devid = :devId returning id),
              sources as (delete from aam_dev_source where devid = :devId returning id),
              zone_sinks as (delete from aam_zone_sink where sinkid in (select id from sinks)),
              props as (delete from aam_prop where objecttype = :sinkProp and objectid in (select id from sinks) returning id),
              prop_categories as (delete from aam_prop_category where propid in (select id from props)),
              prop_sources as (delete from aam_prop_source where sourceid in (select id from sources) or propid in (select id from props))
            delete from aam_dev where id = :devId""";

    private final DSConf dsConf;
    private final Relation<AamDev> relation = new Relation<>(AamDev.class);
    private final Relation<AamDev> withSinksRelation = new Relation<>(AamDev.class).withJoins(new ToMany<>(AamDevSink.class));
    /**
     * The alias "ad" is what the where clause in getDevicesWithSinksAndSources refers to.
     */
    private final Relation<AamDev> withSinksAndSourcesRelation = new Relation<>(AamDev.class).withAlias("ad").withJoins(
            new ToMany<>(AamDevSink.class).withJoins(new ToOne<>(AamDevSinkStat.class)), new ToMany<>(AamDevSource.class), new ToOne<>(AamDisDev.class));

    @Override
    public Optional<AamDev> getDevice(String mac) {
        return NeedOneUtil.getOneOpt(relation.loadManyByFields(dsConf, Map.of("stringid", mac)), AamDev.class);
    }

    @Override
    public AamDev getDevice(Integer devId) {
        return relation.loadOneById(dsConf, devId);
    }

    @Override
    public Optional<AamDev> findById(Integer id) {
        return relation.loadOneByIdOpt(dsConf, id);
    }

    @Override
    public AamDev getDeviceAndSinks(Integer devId) {
        return withSinksRelation.loadOneById(dsConf, devId);
    }

    @Override
    public DashboardDevicesData getDashboardDevicesData() {
        // OFFLINE is in okStatuses, so offline devices are not also counted as errors. A device
        // with no discovery row has a null status, which "not in" never matches, so it counts only
        // as offline.
        Map<String, Object> params = Map.of(
                "offline", NetspkEAamStatus.OFFLINE.getCode(),
                "okStatuses", List.of(NetspkEAamStatus.UNMANAGED.getCode(), NetspkEAamStatus.OFFLINE.getCode(),
                        NetspkEAamStatus.SYNCHRONIZED.getCode(), NetspkEAamStatus.STREAMING.getCode()));
        // An aggregate query without GROUP BY always returns exactly one row, so orElseThrow is
        // never reached because of an empty result.
        return RsCommand.getOne(dsConf, DashboardDevicesData.class, DASHBOARD_SQL, params).orElseThrow();
    }

    @Override
    public List<AamDev> getDevicesWithSinksAndSources() {
        // The where clause takes no parameters, hence the empty map; rows come back ordered by
        // device id.
        return withSinksAndSourcesRelation.loadMany(dsConf, "where ad.leader is not true order by ad.id", Map.of());
    }

    @Override
    public void saveAamDev(AamDev aamDev) {
        relation.save(dsConf, aamDev);
    }

    @Override
    public List<AamDev> getDevicesByTypes(List<NetspkEAamDevType> types) {
        return relation.selectMany(dsConf, "where type in (:types) order by id",
                Map.of("types", types.stream().map(NetspkEAamDevType::getCode).toList()));
    }

    @Override
    public void deleteDevice(Integer devId) {
        RsCommand.execute(dsConf, DELETE_SQL, Map.of("devId", devId, "sinkProp", NetspkEAamPropType.DEV_SINK.getCode()));
    }
}
