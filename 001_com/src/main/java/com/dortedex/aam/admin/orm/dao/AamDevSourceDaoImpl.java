/*
 * Gives the admin layer its sources. It offers single loads joined with zone assignments and the
 * input row, filtered and paged lists, scalar checks, and the power and input-type checks. The
 * Relation fields differ only in alias and joins, so the SQL fragments written here must use the
 * aliases ads, aps, adsi, ad and ac that those relations expect. List methods first gather
 * conditions and named parameters into a list and a map, and where() then joins the conditions.
 * page() runs the row query and a count query that share the same condition.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamDevSourceInput;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.util.ObjectFilter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * propid points to a different table for each source type, so the input row is joined by SQL
 * that also checks the type, rather than loaded by its @Assoc.
 */
@Repository
public class AamDevSourceDaoImpl implements AamDevSourceDao {

    /**
     * The input join also tests ads.type, so a source of another type whose propid equals some
     * input id gets no adsi row. Every query using this fragment needs the inputType parameter,
     * which byId supplies.
     */
    private static final String JOIN_PROP_SOURCES_INPUT = " left join aam_prop_source aps on aps.sourceid = ads.id"
            + " left join aam_dev_source_input adsi on adsi.id = ads.propid and ads.type = :inputType ";
    /**
     * Needed whenever a condition names ac.type. It is added even without a category filter, and
     * because it is a left join it never drops sources that have no category.
     */
    private static final String JOIN_CATEGORY = " left join aam_category ac on ac.id = ads.categoryid ";
    /**
     * Maps the public sort names to qualified columns. Any other name falls back to ads.id, so the
     * order by clause only ever holds one of these columns.
     */
    private static final Map<String, String> SORT_COLUMNS = Map.of("id", "ads.id", "name", "ads.name", "type", "ads.type");

    private final DSConf dsConf;
    /**
     * Plain rows aliased ads, used by the hand-written conditions in the list and single-type
     * lookups.
     */
    private final Relation<AamDevSource> relation = new Relation<>(AamDevSource.class).withAlias("ads");
    /**
     * Has no alias and serves only writes. withNonInsertableNulls leaves null fields out of the
     * insert.
     */
    private final Relation<AamDevSource> saveRelation = new Relation<>(AamDevSource.class).withNonInsertableNulls();
    /**
     * Adds the zone assignments as aps and the input row as adsi. The SQL joins come from
     * JOIN_PROP_SOURCES_INPUT, so the aliases there must match these.
     */
    private final Relation<AamDevSource> relationFull = new Relation<>(AamDevSource.class).withAlias("ads")
            .withJoins(new ToMany<>(AamPropSource.class).withAlias("aps"),
                    new ToOnePrim<>(AamDevSourceInput.class).withAlias("adsi"));
    /**
     * Same as relationFull, with the owning device added as ad, which getAamDevSourceWithDev
     * joins.
     */
    private final Relation<AamDevSource> relationWithDev = new Relation<>(AamDevSource.class).withAlias("ads")
            .withJoins(new ToMany<>(AamPropSource.class).withAlias("aps"),
                    new ToOnePrim<>(AamDevSourceInput.class).withAlias("adsi"),
                    new ToOnePrim<>(AamDev.class).withAlias("ad"));

    public AamDevSourceDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    @Override
    public AamDevSource saveAamDevSource(AamDevSource aamDevSource) {
        // Null fields are left to the column defaults (uuid, enable) on insert.
        saveRelation.save(dsConf, aamDevSource);
        return aamDevSource;
    }

    @Override
    public AamDevSource updateAamDevSource(AamDevSource aamDevSource) {
        // Update is the same save call, so it acts exactly as saveAamDevSource does and returns
        // its argument.
        return saveAamDevSource(aamDevSource);
    }

    @Override
    public void deleteAamDevSource(int aamDevSourceId) {
        // The source's zone assignments go with it.
        RsCommand.execute(dsConf, "with ps as (delete from aam_prop_source where sourceid = :id) delete from aam_dev_source where id = :id",
                Map.of("id", aamDevSourceId));
    }

    @Override
    public AamDevSource getAamDevSource(Integer aamDevSourceId) {
        // Throws when the id is unknown. A source with several zone assignments comes back as
        // several joined rows, one per assignment, which the ToMany join collects.
        return relationFull.selectOne(dsConf, JOIN_PROP_SOURCES_INPUT + "where ads.id = :id", byId(aamDevSourceId));
    }

    @Override
    public AamDevSource getAamDevSourceWithDev(Integer aamDevSourceId) {
        // The extra left join keeps the source even when its devid matches no device.
        return relationWithDev.selectOne(dsConf, JOIN_PROP_SOURCES_INPUT + " left join aam_dev ad on ad.id = ads.devid where ads.id = :id",
                byId(aamDevSourceId));
    }

    @Override
    public Optional<AamDevSource> findById(Integer id) {
        // Same query as getAamDevSource, but it returns empty instead of throwing for an unknown
        // id.
        return relationFull.selectOneOpt(dsConf, JOIN_PROP_SOURCES_INPUT + "where ads.id = :id", byId(id));
    }

    private static Map<String, Object> byId(Integer id) {
        // Supplies inputType for the JOIN_PROP_SOURCES_INPUT join alongside the id. Map.of throws
        // NullPointerException on a null id.
        return Map.of("id", id, "inputType", NetspkEAamSourceType.INPUT.getCode());
    }

    @Override
    public Page<AamDevSource> getAamDevSources(Pageable pageable, String sort, List<NetspkEAamSourceType> types, NetspkEAamSourceCategory category,
                                               Integer pid, Integer devId, List<Integer> internet, Boolean availableForAll) {
        // Each given filter narrows the list. internet lists the net streams (media_net_source ids)
        // that NET_SOURCE sources may use; sort names a column, unknown names sort by id.
        Map<String, Object> params = new HashMap<>();
        List<String> conditions = new ArrayList<>();
        // Passes types only, with categories as null. The single category argument below is
        // therefore and-ed with the rest, unlike in getPureSources, where categories are or-ed
        // with types.
        addSourceFilters(conditions, params, types, null, pid, availableForAll);
        if (category != null) {
            conditions.add("ac.type = :category");
            params.put("category", category.getCode());
        }
        if (devId != null) {
            conditions.add("ads.devid = :devId");
            params.put("devId", devId);
        }
        if (internet != null && !internet.isEmpty()) {
            // Sources of other types always pass, and a NET_SOURCE passes only when its propid is
            // in the list. With internet [3, 5], a NET_SOURCE with propid 5 is kept and one with
            // propid 4 is dropped.
            conditions.add("(ads.type <> :netSource or ads.propid in (:internet))");
            params.put("netSource", NetspkEAamSourceType.NET_SOURCE.getCode());
            params.put("internet", internet);
        }
        // The category join comes before where because conditions may name ac.type. The count
        // query reuses this same string.
        String condition = JOIN_CATEGORY + where(conditions);
        // Objects.toString turns a null sort into id. Sort name gives order by ads.name, and sort
        // foo gives order by ads.id. No direction is appended, so the order is always ascending.
        String orderBy = " order by " + SORT_COLUMNS.getOrDefault(Objects.toString(sort, "id"), "ads.id");
        // limit() must run before page() because it puts limit and offset into params. The same
        // map then also serves the count, whose SQL does not name them.
        return page(condition, orderBy + limit(pageable, params), params, params, pageable);
    }

    @Override
    public Page<AamDevSource> getAamDevSourcesFiltered(Pageable pageable, ObjectFilter filter) {
        // The filter's where and sort strings refer to aam_dev_source as ads; its pageable map also
        // holds limit and offset.
        return page(filter.getWhereString(), filter.getSortString(), filter.getPagebleParameterMap(), filter.getParameterMap(), pageable);
    }

    /**
     * Runs the page query first and the count second. The count SQL supplies from aam_dev_source
     * ads itself, so condition must start with joins or where and must use the alias ads.
     */
    private Page<AamDevSource> page(String condition, String orderAndLimit, Map<String, Object> params, Map<String, Object> countParams,
                                    Pageable pageable) {
        List<AamDevSource> content = relation.selectMany(dsConf, condition + orderAndLimit, params);
        // The separate countParams let the filtered path count without its limit and offset. total
        // is the number of all matching rows, not the size of the page.
        Long total = RsCommand.selectOneScalar(dsConf, Long.class, "select count(*) from aam_dev_source ads " + condition, countParams);
        // PageImpl derives the page count from total, so total 45 with page size 20 gives 3 pages.
        return new PageImpl<>(content, pageable, total);
    }

    private static String limit(Pageable pageable, Map<String, Object> params) {
        // A null or unpaged Pageable returns every match, because the empty string adds no limit.
        if (pageable == null || pageable.isUnpaged()) {
            return "";
        }
        params.put("limit", pageable.getPageSize());
        // The offset is the page number times the page size, so page 2 with size 20 gives offset
        // 40.
        params.put("offset", pageable.getOffset());
        return " limit :limit offset :offset";
    }

    @Override
    public List<AamDevSource> getPureSources(Collection<NetspkEAamSourceType> directs, Collection<NetspkEAamSourceCategory> categories,
                                             Integer propId, Boolean availableForAll) {
        // Plain rows without associations. A source matches by its type (directs) or by the type of
        // its category; empty collections leave that filter out.
        Map<String, Object> params = new HashMap<>();
        List<String> conditions = new ArrayList<>();
        addSourceFilters(conditions, params, directs, categories, propId, availableForAll);
        // Always sorted by id. With no filters at all it returns every source.
        return relation.selectMany(dsConf, JOIN_CATEGORY + where(conditions) + " order by ads.id", params);
    }

    /**
     * Appends conditions and their parameters to the caller's list and map. A null or empty
     * collection, a null propId or a null availableForAll adds nothing.
     */
    private static void addSourceFilters(List<String> conditions, Map<String, Object> params, Collection<NetspkEAamSourceType> types,
                                         Collection<NetspkEAamSourceCategory> categories, Integer propId, Boolean availableForAll) {
        // Types and categories are or-ed into one condition in parentheses. Types [INPUT] plus one
        // category give (ads.type in (:types) or ac.type in (:categories)). The parentheses stop
        // the or from binding with the and-ed conditions.
        List<String> typeOrCategory = new ArrayList<>();
        if (types != null && !types.isEmpty()) {
            typeOrCategory.add("ads.type in (:types)");
            // Columns store enum codes, so the parameter holds the getCode values.
            params.put("types", types.stream().map(NetspkEAamSourceType::getCode).toList());
        }
        if (categories != null && !categories.isEmpty()) {
            typeOrCategory.add("ac.type in (:categories)");
            params.put("categories", categories.stream().map(NetspkEAamSourceCategory::getCode).toList());
        }
        if (!typeOrCategory.isEmpty()) {
            conditions.add("(" + String.join(" or ", typeOrCategory) + ")");
        }
        if (propId != null) {
            conditions.add("ads.propid = :propId");
            params.put("propId", propId);
        }
        if (availableForAll != null) {
            // false selects unshared sources, and null leaves sharing out of the filter.
            conditions.add("ads.share = :share");
            params.put("share", availableForAll);
        }
    }

    private static String where(List<String> conditions) {
        // No conditions give an empty string, so callers can append order by directly.
        return conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions);
    }

    /**
     * True when at least one source names this id in its monitorid column.
     */
    @Override
    public boolean isUsedByIntercom(Integer id) {
        // An intercom (two-way call) source takes another source as its monitor.
        return RsCommand.selectOneScalar(dsConf, Long.class, "select count(*) from aam_dev_source where monitorid = :id",
                Map.of("id", id)) != 0;
    }

    @Override
    public List<NetspkEAamInputType> getInputs(NetspkEAamDevType devType) {
        // The input types the devices of this type have.
        List<Integer> codes = RsCommand.selectMultipleScalars(dsConf, Integer.class,
                "select distinct adsi.type from aam_dev ad join aam_dev_source ads on ads.devid = ad.id and ads.type = :inputType "
                        + "join aam_dev_source_input adsi on adsi.id = ads.propid where ad.type = :devType and adsi.type is not null order by adsi.type",
                Map.of("inputType", NetspkEAamSourceType.INPUT.getCode(), "devType", devType.getCode()));
        // Maps codes back to enum constants. Distinct and is not null in the SQL keep duplicates
        // and nulls out, and the codes arrive sorted.
        EnumConverterBase<NetspkEAamInputType> converter = new EnumConverterBase<>(NetspkEAamInputType.class);
        // Stream.toList returns an unmodifiable list, so the codes are copied into an ArrayList
        // and the caller gets a mutable one.
        return new ArrayList<>(codes.stream().map(converter::convertToEntityAttribute).toList());
    }

    @Override
    public Boolean getAvailablePower(NetspkEAamInputType inputType) {
        // Only a microphone input can be powered; null when no input type is given.
        return inputType == null ? null : inputType == NetspkEAamInputType.MIC;
    }

    @Override
    public boolean checkCorrectPowerOption(Boolean power, NetspkEAamInputType inputType) {
        // Power that is off or unset is always accepted, and power on only for MIC. So true with a
        // non-MIC type is false, true with a null type is false, and null with any type is true.
        return !Boolean.TRUE.equals(power) || Boolean.TRUE.equals(getAvailablePower(inputType));
    }

    @Override
    public boolean checkCorrectInputType(NetspkEAamDevType devType, NetspkEAamInputType inputType) {
        // Runs the distinct-input query on every call. An input type is valid only if some stored
        // device of devType already has an input of that type, and a null inputType never matches.
        return getInputs(devType).contains(inputType);
    }

    @Override
    public List<AamDevSource> findSourceByPropId(NetspkEAamSourceType type, Integer propId) {
        // Matches raw column names against the enum code, with no ordering applied.
        return relation.loadManyByFields(dsConf, Map.of("type", type.getCode(), "propid", propId));
    }

    @Override
    public List<AamDevSource> findSourceByCategoryId(Integer categoryId) {
        return relation.loadManyByFields(dsConf, Map.of("categoryid", categoryId));
    }

    @Override
    public List<AamDevSource> findSourceByType(Integer typeId) {
        // typeId is the raw type code here, whereas findSourceByPropId takes the enum.
        return relation.loadManyByFields(dsConf, Map.of("type", typeId));
    }

    @Override
    public List<AamDevSource> findSourceByDevId(Integer devId) {
        return relation.loadManyByFields(dsConf, Map.of("devid", devId));
    }

    @Override
    public List<AamDevSource> findByPropIdAndType(Integer propId, NetspkEAamSourceType type) {
        // The same lookup as findSourceByPropId, with the arguments in the other order.
        return findSourceByPropId(type, propId);
    }

    @Override
    public AamDevSource findByIdAndType(Integer id, NetspkEAamSourceType type) {
        // Throws NoRecordException when no source of that type has the id.
        return relation.selectOne(dsConf, "where ads.id = :id and ads.type = :type", Map.of("id", id, "type", type.getCode()));
    }

    @Override
    public List<AamDevSource> listByIds(Set<Integer> sourceIds) {
        // Returns early because an in () with no values is not valid SQL. The result is a new
        // mutable list.
        if (sourceIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Ids missing from the table are simply absent from the result. The set is copied into a
        // list for the in parameter.
        return relation.selectMany(dsConf, "where ads.id in (:ids) order by ads.id", Map.of("ids", new ArrayList<>(sourceIds)));
    }
}
