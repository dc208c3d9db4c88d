/*
 * Reads and writes library item rows (table aam_library_item) through nnmapper Relation objects
 * and raw SQL run with RsCommand. Most methods build a new Relation per call, so the only shared
 * state is the injected DSConf. Path lookups split very long path lists into chunks to keep the
 * number of bound values per query under a cap. The playlist lookup aggregates playlist source ids
 * per file in SQL and unpacks PostgreSQL arrays, and the file map is read page by page with offset
 * and limit until a short page ends it.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.apisite.error.AxisApiException;
import com.dortedex.aam.admin.db.model.sub.AamLibrary;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.util.ObjectFilter;
import com.google.common.collect.Lists;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToOnePrim;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.With;

import org.postgresql.jdbc.PgArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class AamLibraryItemDaoImpl implements AamLibraryItemDao {
    @Autowired
    private DSConf dsConf;

    /**
     * 32767, the cap on path values bound into one query in findFilesByLibIdAndPaths.
     */
    private final int MAX_BIND_VARIABLES = Short.MAX_VALUE;

    // page size used when loading the library files map
    public static final int AamLibraryItemRaw = 10;

    @Override
    public void save(AamLibraryItem aamLibraryItem) {
        Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class).withNonInsertableNulls();
        relation.save(dsConf, aamLibraryItem);
    }

    @Override
    public List<AamLibraryItem> getAll() {
        Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
        return relation.loadManyAll(dsConf);
    }

    @Override
    public long getCountAll() {
        Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
        return relation.selectCountAll(dsConf);
    }

    @Override
    public AamLibraryItem findById(Integer id) {
        Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public List<AamLibraryItem> findFilesByLibIdAndPaths(final int libId, final List<String> paths) {
        // An empty list returns at once instead of sending a query with an empty in list.
        if (paths.isEmpty()) {
            return List.of();
        }
        Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
        // Above the cap, paths are split into chunks of 32766, one below the cap, leaving room for
        // :libId; for 70000 paths that gives chunks of 32766, 32766 and 2468, and the results are
        // joined in chunk order.
        if (paths.size() > MAX_BIND_VARIABLES) {
            List<List<String>> partitionedPaths = Lists.partition(paths, MAX_BIND_VARIABLES - 1);
            List<AamLibraryItem> result = new ArrayList<>();
            for (List<String> pathsPart : partitionedPaths) {
                result.addAll(relation.loadMany(dsConf, new SimpleQuery("where libraryid = :libId and path in (:paths) and not url",
                        Map.of("libId", libId, "paths", pathsPart))));
            }
            return result;
        } else {
            return relation.loadMany(dsConf, new SimpleQuery("where libraryid = :libId and path in (:paths) and not url",
                    Map.of("libId", libId, "paths", paths)));
        }
    }

    @Override
    public List<AamLibraryItem> findFilesByLibIdAndDirectory(int libId, String dir) {
        Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
        // Prefix match on the path; a % or _ inside dir acts as a LIKE wildcard, not as a literal
        // character.
        return relation.loadMany(dsConf, new SimpleQuery("where libraryid = :libId and path like :dir and not url",
                Map.of("libId", libId, "dir", dir + "%")));
    }

    @Override
    public void delete(int id) {
        Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public void truncate() {
        // In PostgreSQL, cascade also empties every table whose foreign keys point at
        // aam_library_item.
        RsCommand.execute(dsConf, "truncate aam_library_item cascade");
    }

    @Override
    public List<AamLibraryItem> findByFilter(final ObjectFilter filter) {
        Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class).withAlias("ali");
        // The where and sort strings are joined with nothing between them, so the filter must
        // supply its own spacing, and the paging parameters come from the same filter.
        String whereString = filter.getWhereString();
        String conditionFull = whereString + filter.getSortString();
        return relation.selectMany(dsConf, new SimpleQuery(conditionFull, filter.getPagebleParameterMap()));
    }

    @Override
    public AamLibraryItem findItemWithLibraryById(Integer itemId) {
        Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class).withAlias("ali").withJoins(
                new ToOnePrim<>(AamLibrary.class).withAlias("al"));
        // Inner join, so an item whose libraryid matches no library row is not found.
        return relation.selectOne(dsConf,
                "join aam_library al on ali.libraryid=al.id " +
                        "where ali.id=:itemId",
                Map.of("itemId", itemId));
    }

    @Override
    public Map<Integer, List<Integer>> getPlayListIdsByFileIds(final List<Integer> fileIds) {
        // For each file, collects the ids of playlist-type device sources whose playlist contains
        // the file; files in no such playlist get no row and are missing from the map rather than
        // mapped to an empty list.
        String selSql = "select ali.id," +
                " array_agg(ads.id) as playlistids" +
                " from aam_library_item ali" +
                " join aam_playlist_item api on ali.id=api.fileid" +
                " join aam_dev_source ads on ads.type=:type and api.playlistid=ads.propid" +
                " where ali.id in (:fileIds)" +
                " group by ali.id";
        // Map.of rejects null values, so a null fileIds list throws before any SQL is run.
        final Map<String, Object> params = Map.of(
                "fileIds", fileIds,
                "type", NetspkEAamSourceType.PLAYLIST.getCode()
        );

        final List<LinkedHashMap<String, Object>> entries = RsCommand.selectMultipleVectors(dsConf, selSql,
                params);

        final Map<Integer, List<Integer>> result = new HashMap<>();
        entries.forEach(entry -> {
            // Assumes the PostgreSQL driver returns the array_agg column as a PgArray.
            PgArray pgArray = (PgArray) entry.get("playlistids");

            try {
                // The id is parsed from its string form so any numeric type the driver returns
                // works; the Integer[] cast assumes ads.id is a 4-byte integer, and Arrays.asList
                // gives a fixed-size list backed by that array.
                result.put(Integer.parseInt(entry.get("id").toString()), Arrays.asList((Integer[]) pgArray.getArray()));
            } catch (SQLException e) {
                // A driver failure while reading the array becomes an HTTP 500 API error with code
                // -32000.
                throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Database error", e);
            }
        });

        return result;
    }

    /**
     * Row holder for getManyFlat; its field names match the id and path column aliases in the
     * getLibFilesMap query.
     */
    @Data
    @With
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class  AamLibraryItemRaw {

        Integer id;

        String path;
    }

    @Override
    public Map<String, Integer> getLibFilesMap(final int libId) {
        // The literal limit 10 must stay equal to the AamLibraryItemRaw page-size constant, which
        // drives the stop test and the offset step; ordering by id keeps pages stable between
        // calls.
        String sqlQuery = "select l.\"id\" id, l.\"path\" path from aam_library_item l where \"libraryid\"=:libId and not url order by l.\"id\" offset :offset limit 10";

        Map<String, Integer> map = new HashMap<>();
        long offset = 0;

        while (true) {
            Map<String,Object> params = Map.of("libId", libId, "offset", offset);

            List<AamLibraryItemRaw> list = RsCommand.getManyFlat(dsConf, AamLibraryItemRaw.class, sqlQuery, params);

            for (AamLibraryItemRaw item : list) {
                // If two rows share a path, the later one in id order overwrites the earlier, so
                // the highest id wins.
                map.put(item.getPath(), item.getId());
            }

            // Here AamLibraryItemRaw is the int constant, not the nested class. A short page ends
            // the loop: 25 rows give pages of 10, 10 and 5, three queries; 20 rows need a third
            // query that returns nothing.
            if (list.size() < AamLibraryItemRaw) {
                break;
            }

            offset += AamLibraryItemRaw;
        }

        return map;

    }


}
