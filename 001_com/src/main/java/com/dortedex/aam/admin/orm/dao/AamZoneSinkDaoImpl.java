/*
 * Stores and queries links between zones and sinks through nnmapper, using a constructor-injected
 * DSConf. Single-table operations share one unaliased relation and filter on the sinkid and zoneid
 * columns. listByZoneIdWithDevSource instead builds an aliased relation on each call, and its Join
 * tree mirrors the aliases in its SQL joins.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AamZoneSinkDaoImpl implements AamZoneSinkDao {

    private final DSConf dsConf;
    private final Relation<AamZoneSink> relation = new Relation<>(AamZoneSink.class);

    public AamZoneSinkDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public void delete(int id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public void deleteBySinkZone(int sinkId, int zoneId) {
        // Deletes by the values of both the sinkid and zoneid fields rather than by row id.
        relation.deleteManyByFields(
                dsConf,
                Map.of("sinkid", sinkId, "zoneid", zoneId)
        );
    }

    @Override
    public List<AamZoneSink> listByZoneId(int zoneId) {
        return relation.loadManyByFields(
                dsConf,
                Map.of("zoneid", zoneId)
        );
    }

    @Override
    public List<AamZoneSink> listByZoneIdWithDevSource(int zoneId) {
        // Join tree: each zone sink (azs) with its device sink (ads), that sink's device (ad) and
        // all of the device's sources (adsrc). The aliases match those in the SQL below.
        Relation<AamZoneSink> relationWD = new Relation<>(AamZoneSink.class)
                .withAlias("azs")
                .withJoins(new Join[]{
                        new ToOnePrim<>(AamDevSink.class)
                                .withAlias("ads")
                                .withJoins(new Join[]{
                                        new ToOnePrim<>(AamDev.class)
                                                .withAlias("ad")
                                                .withJoins(new Join[]{
                                                        new ToMany<>(AamDevSource.class)
                                                                .withAlias("adsrc")
                                                })
                                })
                });
        // All joins are left joins, so zone sinks whose sink, device or sources are missing still
        // appear in the result set. A device with three sources yields three joined rows for one
        // zone sink.
        return relationWD.selectMany(
                dsConf,
                " left join aam_dev_sink ads on azs.sinkid = ads.id "+
                        " left join aam_dev ad on ads.devid = ad.id" +
                " left join aam_dev_source adsrc on ad.id = adsrc.devid" +
                " where azs.zoneid = :zoneid ",
                Map.of("zoneid", zoneId)
        );
    }

    @Override
    public List<AamZoneSink> listBySinkId(int sinkId) {
        return relation.loadManyByFields(
                dsConf,
                Map.of("sinkid", sinkId)
        );
    }

    /**
     * Loads every zone sink row with no filter.
     */
    @Override
    public List<AamZoneSink> listAll() {
        return relation.loadManyAll(
                dsConf
        );
    }

    @Override
    public void save(AamZoneSink aamZoneSink) {
        relation.save(dsConf, aamZoneSink);
    }

}
