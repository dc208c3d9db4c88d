/*
 * Stores, finds and deletes AamPgAnn records through the nnmapper Relation API. Lookups select
 * annotations by owner, by bind type or by library file, using SQL fragments that join
 * aam_pg_ann_bind, aam_pg_ann_item and aam_library_item. The shared relation field declares the
 * same join tree those fragments spell out, under the aliases apa, apab, apai and ali. Except for
 * deleteById, each delete method first selects the matching annotations and then removes them one
 * by one by id through simpleRelation.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.db.model.sub.AamPgAnn;
import com.dortedex.aam.admin.db.model.sub.AamPgAnnBind;
import com.dortedex.aam.admin.db.model.sub.AamPgAnnItem;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPgAnnOwnerType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Slf4j
@Repository
public class AamPgAnnDaoImpl implements AamPgAnnDao{
    private final DSConf dsConf;

    public AamPgAnnDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    /**
     * Relation with no joins, used by every delete path to remove a single annotation by its id.
     */
    private Relation<AamPgAnn> simpleRelation = new Relation<>(AamPgAnn.class);
    /**
     * Join tree that matches the aliases in the getByOwner, getByFields, getByFieldsNullableFile
     * and deleteByFileId fragments: bindings and items are to-many children, and each item is
     * joined to its library item under ali.
     */
    private Relation<AamPgAnn> relation = new Relation<AamPgAnn>(AamPgAnn.class).withAlias("apa")
       .withJoins(new ToMany<>(AamPgAnnBind.class).withAlias("apab"), new ToMany<>(AamPgAnnItem.class).withAlias("apai")
       .withJoins(new ToOnePrim<>(AamLibraryItem.class).withAlias("ali")));

    @Override
    public int create(AamPgAnn aamPgAnn) {
        // A local relation with no joins shadows the field of the same name. The returned id is
        // read back from the passed object, so it is whatever save set on it.
        Relation<AamPgAnn> simpleRelation = new Relation<>(AamPgAnn.class);
        simpleRelation.save(dsConf, aamPgAnn);
        return aamPgAnn.getId();
    }

    @Override
    public List<AamPgAnn> getByOwner(int ownerType, int ownerId) {
        // All joins are inner, so annotations with no items, or whose items have no matching
        // library row, are not returned.
        String joinQuery = "join aam_pg_ann_bind apab on apab.pgannid = apa.id \n" +
                "join aam_pg_ann_item apai on apai.pgannid = apa.id \n" +
                "join aam_library_item ali on ali.id = apai.fileid \n" +
                "where apab.ownertype=:ownerType and apab.ownerid=:ownerId";
        return relation.selectMany(dsConf, joinQuery, Map.of("ownerType", ownerType, "ownerId", ownerId));
    }

    @Override
    public Optional<AamPgAnn> getByFields(int type, int ownerType, int ownerId) {
        // Unlike getByOwner, the type condition sits in the bind join and only items with action 2
        // are joined; selectOneOpt expects at most one annotation per owner and type.
        String joinQuery = "join aam_pg_ann_bind apab on apab.pgannid = apa.id and apab.type=:type\n" +
               "join aam_pg_ann_item apai on apai.pgannid = apa.id and apai.action=2 \n" +
               "join aam_library_item ali on ali.id = apai.fileid \n" +
               "where apab.ownertype=:ownerType and apab.ownerid=:ownerId";
        return relation.selectOneOpt(dsConf, joinQuery, Map.of("type", type, "ownerType", ownerType, "ownerId",
                 ownerId));
    }

    // same as getByFields but file is nullable
    @Override
    public Optional<AamPgAnn> getByFieldsNullableFile(int type, int ownerType, int ownerId) {
        // The left join keeps annotations whose action-2 item has no matching library row, leaving
        // the ali side empty.
        String joinQuery = "join aam_pg_ann_bind apab on apab.pgannid = apa.id and apab.type=:type\n" +
                "join aam_pg_ann_item apai on apai.pgannid = apa.id and apai.action=2 \n" +
                "left join aam_library_item ali on ali.id = apai.fileid \n" +
                "where apab.ownertype=:ownerType and apab.ownerid=:ownerId";
        return relation.selectOneOpt(dsConf, joinQuery, Map.of("type", type, "ownerType", ownerType, "ownerId",
                ownerId));
    }

    @Override
    public void deleteBySrcId(int srcId) {
        // The owner type is fixed to the DEV_SOURCE code. Because getByOwner uses inner joins,
        // annotations of this source that lack items or a library file are not found, so they are
        // not deleted here.
        List<AamPgAnn> aamPgAnnList = getByOwner(NetspkEAamPgAnnOwnerType.DEV_SOURCE.getCode(), srcId);
        aamPgAnnList.forEach(ann -> simpleRelation.deleteOneById(dsConf, ann.getId()));
    }

    @Override
    public void deleteByFields(int ownerType, int ownerId, int annType) {
        // Only the bindings are joined, so annotations match on owner, id and type whether or not
        // they have items.
        Relation<AamPgAnn> relationWithBind = new Relation<AamPgAnn>(AamPgAnn.class).withAlias("apa")
           .withJoins(new ToMany<>(AamPgAnnBind.class).withAlias("apab"));
        String joinQuery = "join aam_pg_ann_bind apab on apab.pgannid = apa.id \n" +
           "where apab.ownertype=:ownerType and apab.ownerid=:ownerId and apab.type=:annType";
        List<AamPgAnn> aamPgAnnList = relationWithBind.selectMany(dsConf, joinQuery, Map.of("ownerType", ownerType, "ownerId", ownerId,
           "annType", annType));
        aamPgAnnList.forEach(ann -> simpleRelation.deleteOneById(dsConf, ann.getId()));
    }

    @Override
    public void deleteByFileId(int fileId) {
        // Matches annotations that have an action-2 item pointing at the given file; the bind join
        // also requires at least one binding.
        String joinQuery = "join aam_pg_ann_bind apab on apab.pgannid = apa.id \n" +
           "join aam_pg_ann_item apai on apai.pgannid = apa.id and apai.action=2 \n" +
           "join aam_library_item ali on ali.id = apai.fileid \n" +
           "where ali.id = :fileId";
        List<AamPgAnn> aamPgAnnList = relation.selectMany(dsConf, joinQuery, Map.of("fileId", fileId));
        aamPgAnnList.forEach(ann -> simpleRelation.deleteOneById(dsConf, ann.getId()));
    }

    @Override
    public void deleteUnused() {
        // A local relation joining only the bindings shadows the field. Every annotation is loaded
        // through the left join, and the filter deletes those whose bind list is null, meaning no
        // binding row was found.
        Relation<AamPgAnn> relation = new Relation<AamPgAnn>(AamPgAnn.class).withAlias("apa")
           .withJoins(new ToMany<>(AamPgAnnBind.class).withAlias("apab"));
        String joinQuery = "left join aam_pg_ann_bind apab on apab.pgannid = apa.id";
        relation.selectMany(dsConf, joinQuery).stream().filter(aamPgAnn -> aamPgAnn.getAamPgAnnBinds() == null)
           .forEach(aamPgAnn -> simpleRelation.deleteOneById(dsConf, aamPgAnn.getId()));
    }

    @Override
    public void deleteById(int id) {
        simpleRelation.deleteOneById(dsConf, id);
    }
}
