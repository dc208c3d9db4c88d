/*
 * Reads and writes zones, the tree they form through bind rows, and each zone's prop, sinks and
 * categories, and turns loaded rows into ZoneJson for the API. Reads append SQL fragments whose
 * aliases (az, ap, apc, ac, azb, azs) match one of several relation trees. Every query that names
 * :zoneProp takes its parameters from params, so that value is always bound. Device listings,
 * deletions, and depth and successor checks share one recursive walk text filled with a child
 * filter. Writes save a zone together with its prop, binds and sinks, and parent binds are written
 * separately after that save.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.db.model.base.AamZoneBase;
import com.dortedex.aam.admin.db.model.base.AamZoneBindBase;
import com.dortedex.aam.admin.db.model.base.AamZoneSinkBase;
import com.dortedex.aam.admin.db.model.sub.AamCategory;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.service.DeviceServiceImpl;

import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateEvent;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Repository;

/**
 * A zone's settings live in its aam_prop row (objecttype ZONE, objectid = zone id). objectid is
 * shared by all prop types, so the prop is joined by SQL that checks the type rather than loaded
 * by its @Assoc. aam_zone_bind links a parent zone (zoneid) to a child zone (childid).
 */
@Repository
public class AamZoneDaoImpl implements AamZoneDao {

    /**
     * All left joins, so a zone with no prop row or no categories is still found.
     */
    private static final String JOIN_PROP = " left join aam_prop ap on ap.objectid = az.id and ap.objecttype = :zoneProp"
            + " left join aam_prop_category apc on apc.propid = ap.id left join aam_category ac on ac.id = apc.categoryid ";
    /**
     * Joining both child tables at once gives a row for each bind and sink pair; for example, 2
     * binds and 3 sinks make 6 rows, and a zone with neither still gives one row.
     */
    private static final String JOIN_CHILDREN = " left join aam_zone_bind azb on azb.zoneid = az.id left join aam_zone_sink azs on azs.zoneid = az.id ";
    /**
     * The zone :id and the zones below it, at most :maxDepth levels down, with their depth; %s
     * filters the child zones (az). The cycle clause ends a walk that comes back to a zone.
     */
    private static final String SUBTREE = "with recursive sub(id, depth) as (select id, 0 from aam_zone where id = :id"
            + " union all select azb.childid, sub.depth + 1 from aam_zone_bind azb join sub on sub.id = azb.zoneid"
            + " join aam_zone az on az.id = azb.childid where sub.depth < :maxDepth and %s) cycle id set cyclic using path ";
    /**
     * Compares each child zone with the type of the start zone :id, which keeps a walk within one
     * zone type; it is used both for walks down and for walks up.
     */
    private static final String SAME_TYPE = "az.\"type\" = (select \"type\" from aam_zone where id = :id)";
    /**
     * Deletes the zones of sub with their props, the props' categories and sources, and the
     * bind, sink and accessory rows naming them.
     */
    private static final String DELETE_SUBTREE = ", ids as (select distinct id from sub where not cyclic)"
            + ", props as (delete from aam_prop where objecttype = :zoneProp and objectid in (select id from ids) returning id)"
            + ", pc as (delete from aam_prop_category where propid in (select id from props))"
            + ", ps as (delete from aam_prop_source where propid in (select id from props))"
            + ", b as (delete from aam_zone_bind where zoneid in (select id from ids) or childid in (select id from ids))"
            + ", s as (delete from aam_zone_sink where zoneid in (select id from ids))"
            + ", a as (delete from aam_zone_accessory where zoneid in (select id from ids))"
            + " delete from aam_zone where id in (select id from ids)";
    /**
     * Each device appears once: exists tests for any of its sinks in a non-cyclic zone of the
     * walk, so a device with sinks in several of those zones is not repeated.
     */
    private static final String DEVICES_OF_ZONES = " from aam_dev ad where exists (select 1 from aam_dev_sink ads"
            + " join aam_zone_sink azs on azs.sinkid = ads.id where ads.devid = ad.id and azs.zoneid in (select id from sub where not cyclic))";
    /**
     * The only sort properties taken from a Pageable, mapped to columns. Any other property is
     * ignored, so only these fixed column texts ever reach the order by clause.
     */
    private static final Map<String, String> ZONE_SORT = Map.of("id", "z.id", "name", "z.name");

    private final DSConf dsConf;
    private final AamDisDevDao aamDisDevDao;
    /**
     * Bare zone rows with no joins, used where only id, name and type are needed, including the
     * parent lookups.
     */
    private final Relation<AamZone> relation = new Relation<>(AamZone.class).withAlias("az");
    private final Relation<AamZone> saveRelation = new Relation<>(AamZone.class).withNonInsertableNulls();
    /**
     * Writes a single parent-child bind; create, update and saveUnderParent all add parent links
     * through it.
     */
    private final Relation<AamZoneBind> bindRelation = new Relation<>(AamZoneBind.class);
    /**
     * A zone with its prop and the prop's categories, the shape that JOIN_PROP fills.
     */
    private final Relation<AamZone> relationProp = new Relation<>(AamZone.class).withAlias("az")
            .withJoins(propJoin());
    /**
     * The fullest read shape, with prop, categories, binds and sinks, for JOIN_PROP followed by
     * JOIN_CHILDREN.
     */
    private final Relation<AamZone> relationChildren = new Relation<>(AamZone.class).withAlias("az")
            .withJoins(propJoin(), new ToMany<>(AamZoneBind.class).withAlias("azb"), new ToMany<>(AamZoneSink.class).withAlias("azs"));
    /**
     * Sinks only, for getSinkZones, whose inner join drops zones that have no sink.
     */
    private final Relation<AamZone> relationSinks = new Relation<>(AamZone.class).withAlias("az")
            .withJoins(new ToMany<>(AamZoneSink.class).withAlias("azs"));
    /**
     * Saves the zone with its prop, child binds and sinks; a bind or sink left out of a loaded
     * list is deleted, a null list is left alone.
     */
    private final Relation<AamZone> saveTreeRelation = new Relation<>(AamZone.class).withNonInsertableNulls()
            .withJoins(new ToOne<>(AamProp.class), new ToMany<>(AamZoneBind.class).withDeleteOrphan(),
                    new ToMany<>(AamZoneSink.class).withDeleteOrphan());

    /**
     * The relations are field initialisers, built before this body runs, so only the two injected
     * collaborators are set here.
     */
    public AamZoneDaoImpl(DSConf dsConf, AamDisDevDao aamDisDevDao) {
        this.dsConf = dsConf;
        this.aamDisDevDao = aamDisDevDao;
    }

    /**
     * Built by a method, so each relation gets its own join objects rather than sharing one
     * instance.
     */
    private static Join<AamProp> propJoin() {
        return new ToOne<>(AamProp.class).withAlias("ap")
                .withJoins(new ToMany<>(AamPropCategory.class).withAlias("apc")
                        .withJoins(new ToOnePrim<>(AamCategory.class).withAlias("ac")));
    }

    /**
     * Always binds zoneProp, then takes the arguments as name and value pairs, which must come in
     * even number. For example, params("id", 7) gives zoneProp plus id=7. It returns a HashMap, so
     * callers can add entries later and values may be null.
     */
    private static Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new HashMap<>();
        params.put("zoneProp", NetspkEAamPropType.ZONE.getCode());
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Uses the two-argument toJson, so no prop, sink or parent queries run; the result is empty
     * when no zone has the id.
     */
    @Override
    public Optional<ZoneJson> findIfExists(int id) {
        // Only the zone row: id, name and type.
        return relation.selectOneOpt(dsConf, "where az.id = :id", params("id", id)).map(zone -> toJson(zone, new ZoneJson()));
    }

    /**
     * Loads the zone with its prop and children, then toJson(AamZone) runs two more queries for
     * its physical and content parents; the result is empty when no zone has the id.
     */
    @Override
    public Optional<ZoneJson> findById(int id) {
        return relationChildren.selectOneOpt(dsConf, JOIN_PROP + JOIN_CHILDREN + "where az.id = :id", params("id", id)).map(this::toJson);
    }

    /**
     * Copies only id, name and type into the given json and returns it, so a caller can fill a
     * fresh object or build on it.
     */
    private static ZoneJson toJson(AamZone zone, ZoneJson json) {
        json.setId(zone.getId());
        json.setName(zone.getName());
        json.setType(zone.getTypeEnum());
        return json;
    }

    /**
     * The prop's flags, the sinks, the parent physical zone, the content zones holding the zone,
     * and for a content zone the physical zones it holds.
     */
    private ZoneJson toJson(AamZone zone) {
        ZoneJson json = toJson(zone, new ZoneJson());
        AamProp prop = zone.getAamProp();
        if (prop != null) {
            json.setEnabled(flag(prop.getEnable()));
            json.setMuted(flag(prop.getMute()));
            json.setMulticast(flag(prop.getMcast()));
            json.setSinkStats(flag(prop.getStats()));
        }
        // A set, so the repeated sink rows of the joined query collapse to one id each.
        json.setSinkIds(zone.getZoneSinks().stream().map(AamZoneSinkBase::getSinkid).collect(Collectors.toSet()));
        // Binds of a physical zone are not reported as physical zone ids; only a content zone
        // lists its children there.
        if (zone.getTypeEnum() == NetspkEAamZoneType.CONTENT) {
            json.setPhysicalZoneIds(zone.getZoneBinds().stream().map(AamZoneBindBase::getChildid).collect(Collectors.toSet()));
        }
        // Both lookups read bind rows in which this zone is the child, whatever the zone's own
        // type.
        json.setParentZoneId(parentZoneId(zone.getId()));
        json.setContentZoneIds(parents(zone.getId(), NetspkEAamZoneType.CONTENT).stream().map(AamZoneBase::getId).collect(Collectors.toSet()));
        return json;
    }

    /**
     * Reads a stored three-state value: null or DEFAULT gives null, TRUE gives true, and any other
     * code gives false.
     */
    private static Boolean flag(Integer defaultBool) {
        if (defaultBool == null || defaultBool == NetspkEAamDefaultBool.DEFAULT.getCode()) {
            return null;
        }
        return defaultBool == NetspkEAamDefaultBool.TRUE.getCode();
    }

    /**
     * The inverse of flag(Integer) for writing: null, true and false become the DEFAULT, TRUE and
     * FALSE codes, so reading back after a write gives the same Boolean.
     */
    private static Integer flag(Boolean value) {
        return (value == null ? NetspkEAamDefaultBool.DEFAULT : value ? NetspkEAamDefaultBool.TRUE : NetspkEAamDefaultBool.FALSE).getCode();
    }

    /**
     * Takes the lowest id among the physical parents, or null for a zone with no physical parent.
     */
    private Integer parentZoneId(int id) {
        return parents(id, NetspkEAamZoneType.PHYSICAL).stream().findFirst().map(AamZoneBase::getId).orElse(null);
    }

    /**
     * Zones of the type that have the zone as a child.
     */
    private List<AamZone> parents(int id, NetspkEAamZoneType type) {
        // Joins binds on the parent side and filters by child id, so a parent appears once per
        // matching bind row, in id order.
        return relation.selectMany(dsConf, "join aam_zone_bind azb on azb.zoneid = az.id where azb.childid = :id and az.\"type\" = :type order by az.id",
                params("id", id, "type", type.getCode()));
    }

    /**
     * Depth 0 keeps the walk to the zone itself, so only devices with a sink directly in it are
     * listed.
     */
    @Override
    public Page<DeviceJson> findDevices(Pageable pageable, int id) {
        return devices(pageable, id, 0);
    }

    @Override
    public Page<DeviceJson> findDevices(Pageable pageable, int id, boolean diffParentDev) {
        // diffParentDev adds the devices of the zone's direct child zones.
        return devices(pageable, id, diffParentDev ? 1 : 0);
    }

    /**
     * Integer.MAX_VALUE leaves the depth unbounded in practice, so every zone reachable below
     * counts.
     */
    @Override
    public Page<DeviceJson> findDevicesRec(Pageable pageable, int id) {
        return devices(pageable, id, Integer.MAX_VALUE);
    }

    /**
     * Devices with a sink in the zone or in a zone at most maxDepth levels below it, by MAC.
     */
    private Page<DeviceJson> devices(Pageable pageable, int id, int maxDepth) {
        // One map serves both queries; the count query names neither limit nor offset, so they do
        // not affect it.
        Map<String, Object> params = params("id", id, "maxDepth", maxDepth);
        // Passing true as the filter lets the walk pass through zones of any type.
        String subtree = SUBTREE.formatted("true");
        String limit = "";
        // An unpaged request lists every device. A paged one adds limit and offset; for example,
        // page index 2 with size 20 gives offset 40, which is rows 41 to 60 in MAC order.
        if (pageable.isPaged()) {
            limit = " limit :limit offset :offset";
            params.put("limit", pageable.getPageSize());
            params.put("offset", pageable.getOffset());
        }
        // Ordering by stringid before the limit gives each page a fixed slice of the MAC order.
        List<String> macs = RsCommand.selectMultipleScalars(dsConf, String.class, subtree + "select ad.stringid" + DEVICES_OF_ZONES
                + " order by ad.stringid" + limit, params);
        // Counts all matching devices, not only this page, so that PageImpl can report the total.
        Long total = RsCommand.selectOneScalar(dsConf, Long.class, subtree + "select count(*)" + DEVICES_OF_ZONES, params);
        // Each MAC is loaded again through aamDisDevDao, one call per device on the page, and
        // converted with the device service's converter.
        List<DeviceJson> devices = macs.stream().map(mac -> DeviceServiceImpl.CONV_DEV_TO_JSON.apply(aamDisDevDao.getDevice(mac))).toList();
        return new PageImpl<>(devices, pageable, total);
    }

    /**
     * Disabled zones are included.
     */
    @Override
    public List<ZoneJson> findZonesWithNamePrefix(List<NetspkEAamZoneType> requestedTypes, Pageable pageable, String namePrefix) {
        return findZonesWithNamePrefix(requestedTypes, true, pageable, namePrefix);
    }

    @Override
    public List<ZoneJson> findZonesWithNamePrefix(List<NetspkEAamZoneType> requestedTypes, boolean includeDisabled, Pageable pageable,
                                                  String namePrefix) {
        // A disabled zone has its prop's enable set to FALSE. pageable sorts by id or name (the
        // default) and pages the zones.
        Map<String, Object> params = new HashMap<>();
        // namePrefixFilter puts zoneProp, prefix and the types into params and returns the from
        // and where text that is extended below.
        String filter = namePrefixFilter(requestedTypes, namePrefix, params);
        // The test uses is distinct from, so a zone with no prop or with a null enable still
        // counts as not disabled.
        if (!includeDisabled) {
            filter += " and p.enable is distinct from :disabled";
            params.put("disabled", NetspkEAamDefaultBool.FALSE.getCode());
        }
        // Uses the first sort order whose property is id or name, and otherwise sorts by name
        // ascending; for example, a sort on type alone falls back to name.
        Sort.Order order = pageable.getSort().stream().filter(o -> ZONE_SORT.containsKey(o.getProperty())).findFirst()
                .orElse(Sort.Order.asc("name"));
        // z.id is added as a tie breaker, so zones with the same name keep a fixed order across
        // pages.
        filter += " order by " + ZONE_SORT.get(order.getProperty()) + (order.isDescending() ? " desc" : "") + ", z.id";
        if (pageable.isPaged()) {
            filter += " limit :limit offset :offset";
            params.put("limit", pageable.getPageSize());
            params.put("offset", pageable.getOffset());
        }
        // Only ids are fetched here; each zone is then loaded in full by findById, keeping the
        // page order.
        List<Integer> ids = RsCommand.selectMultipleScalars(dsConf, Integer.class, "select z.id" + filter, params);
        // A zone removed between the two steps comes back empty from findById and is dropped, so
        // the list can be shorter than the page size.
        return ids.stream().map(this::findById).flatMap(Optional::stream).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Uses the same filter as the listing, but without the enabled test, sorting or paging, so
     * disabled zones are counted too.
     */
    @Override
    public int countZonesWithNamePrefix(List<NetspkEAamZoneType> zoneTypes, String namePrefix) {
        Map<String, Object> params = new HashMap<>();
        return RsCommand.selectOneScalar(dsConf, Long.class, "select count(*)" + namePrefixFilter(zoneTypes, namePrefix, params), params).intValue();
    }

    /**
     * Zones of the types (all types when none is given) whose name starts with the prefix.
     */
    private static String namePrefixFilter(List<NetspkEAamZoneType> types, String namePrefix, Map<String, Object> params) {
        // Writes into the caller's map, which then carries zoneProp, prefix and possibly types for
        // the query the caller builds from the returned text.
        params.putAll(params("prefix", namePrefix == null ? "" : namePrefix));
        String filter = " from aam_zone z left join aam_prop p on p.objectid = z.id and p.objecttype = :zoneProp where starts_with(z.name, :prefix)";
        // A null or empty type list adds no type condition, so every type matches.
        if (types != null && !types.isEmpty()) {
            filter += " and z.\"type\" in (:types)";
            params.put("types", types.stream().map(NetspkEAamZoneType::getCode).toList());
        }
        return filter;
    }

    @Override
    public int create(int parentId, ZoneCreateData data) {
        // The zone goes to the parent's site and under the parent, with a ZONE prop holding its
        // flags.
        AamZone zone = new AamZone();
        zone.setTypeEnum(data.getType());
        zone.setSiteid(RsCommand.selectOneScalar(dsConf, Integer.class, "select siteid from aam_zone where id = :id", Map.of("id", parentId)));
        AamProp prop = new AamProp();
        prop.setObjecttypeEnum(NetspkEAamPropType.ZONE);
        // The prop must be attached before apply, which writes the flags into it.
        zone.setAamProp(prop);
        apply(zone, data);
        // Saving through the tree relation writes the zone, its prop and any sinks or binds taken
        // from data together.
        saveTreeRelation.save(dsConf, zone);
        // The parent bind is written after the save because it uses the new zone's id.
        bind(parentId, zone.getId());
        return zone.getId();
    }

    @Override
    public void update(int id, ZoneJson zoneData) {
        // A null flag goes back to DEFAULT; null id sets leave the sinks and binds as they are. A
        // physical zone with another parentZoneId moves under that parent.
        AamZone zone = relationChildren.selectOne(dsConf, JOIN_PROP + JOIN_CHILDREN + "where az.id = :id", params("id", id));
        // A zone stored without a prop row gets one here, so apply can always write the flags.
        if (zone.getAamProp() == null) {
            zone.setAamProp(new AamProp());
            zone.getAamProp().setObjecttypeEnum(NetspkEAamPropType.ZONE);
        }
        apply(zone, zoneData);
        saveTreeRelation.save(dsConf, zone);
        // Read after the save from the bind rows, so it reflects the parent as stored and not
        // anything in zoneData.
        Integer parentId = parentZoneId(id);
        // For example, a physical zone under zone 3 updated with parentZoneId 5 loses the bind
        // from 3 and gains one from 5. The same parent or a null parentZoneId changes nothing.
        if (zone.getTypeEnum() == NetspkEAamZoneType.PHYSICAL && zoneData.getParentZoneId() != null
                && !zoneData.getParentZoneId().equals(parentId)) {
            // A zone with no physical parent yet simply gains the new bind.
            if (parentId != null) {
                RsCommand.execute(dsConf, "delete from aam_zone_bind where zoneid = :parentId and childid = :id", Map.of("parentId", parentId, "id", id));
            }
            bind(zoneData.getParentZoneId(), id);
        }
    }

    /**
     * The name and all four flags are always overwritten, while sinks and physical zone ids change
     * only when given. A zone that is not a content zone ignores physical zone ids.
     */
    private static void apply(AamZone zone, ZoneCreateData data) {
        zone.setName(data.getName());
        AamProp prop = zone.getAamProp();
        prop.setEnable(flag(data.getEnabled()));
        prop.setMute(flag(data.getMuted()));
        prop.setMcast(flag(data.getMulticast()));
        prop.setStats(flag(data.getSinkStats()));
        if (data.getSinkIds() != null) {
            zone.setZoneSinks(keep(zone.getZoneSinks(), data.getSinkIds(), AamZoneSinkBase::getSinkid, sinkId -> {
                AamZoneSink sink = new AamZoneSink();
                sink.setSinkid(sinkId);
                return sink;
            }));
        }
        if (zone.getTypeEnum() == NetspkEAamZoneType.CONTENT && data.getPhysicalZoneIds() != null) {
            zone.setZoneBinds(keep(zone.getZoneBinds(), data.getPhysicalZoneIds(), AamZoneBindBase::getChildid, childId -> {
                AamZoneBind bind = new AamZoneBind();
                bind.setChildid(childId);
                return bind;
            }));
        }
    }

    /**
     * The rows whose id is in ids, plus a new row for each id none of them has.
     */
    private static <T> List<T> keep(List<T> rows, Set<Integer> ids, Function<T, Integer> idOf, Function<Integer, T> create) {
        // Keeps the existing rows whose id is wanted, in their order; for example, rows for 1, 2
        // and 3 with ids {2, 4} keep the row for 2 and add a new row for 4.
        List<T> kept = rows.stream().filter(row -> ids.contains(idOf.apply(row))).collect(Collectors.toCollection(ArrayList::new));
        // Collected from the kept rows, so a duplicate id among the loaded rows keeps both of
        // those rows but gets no extra new one.
        Set<Integer> present = kept.stream().map(idOf).collect(Collectors.toSet());
        // New rows are appended after the kept ones, in the set's iteration order.
        ids.stream().filter(id -> !present.contains(id)).map(create).forEach(kept::add);
        return kept;
    }

    /**
     * Writes a single bind row and checks nothing; checkZoneParentNotInSuccessors is the test for
     * whether such a bind would form a cycle.
     */
    private void bind(int parentId, int childId) {
        AamZoneBind bind = new AamZoneBind();
        bind.setZoneid(parentId);
        bind.setChildid(childId);
        bindRelation.save(dsConf, bind);
    }

    /**
     * Loads the zone row by key and keeps only its type; the result is empty when there is no such
     * zone.
     */
    @Override
    public Optional<NetspkEAamZoneType> findByIdAndReturnType(int id) {
        return relation.loadOneByIdOpt(dsConf, id).map(AamZone::getTypeEnum);
    }

    /**
     * Counts matches instead of loading a row, and any non-zero count means the zone exists with
     * that type.
     */
    @Override
    public boolean existsByIdAndType(int zoneId, NetspkEAamZoneType type) {
        return RsCommand.selectOneScalar(dsConf, Long.class, "select count(*) from aam_zone where id = :id and \"type\" = :type",
                Map.of("id", zoneId, "type", type.getCode())) != 0;
    }

    @Override
    public void deletePhysicalRecursive(int id) {
        // The physical zone with the physical zones below it.
        if (existsByIdAndType(id, NetspkEAamZoneType.PHYSICAL)) {
            // The child filter admits only physical zones, so the walk does not enter a content
            // zone and no content zone is deleted, though binds from content zones to the deleted
            // zones go with them. The start zone's type is checked first because the anchor row of
            // the walk is not filtered.
            RsCommand.execute(dsConf, SUBTREE.formatted("az.\"type\" = :physical") + DELETE_SUBTREE,
                    params("id", id, "maxDepth", Integer.MAX_VALUE, "physical", NetspkEAamZoneType.PHYSICAL.getCode()));
        }
    }

    /**
     * maxDepth 0 limits the walk to the zone itself, so only it is deleted, with its prop and
     * every bind naming it as parent or child; zones below it remain but lose that link.
     */
    @Override
    public void deleteZone(int id) {
        RsCommand.execute(dsConf, SUBTREE.formatted("true") + DELETE_SUBTREE, params("id", id, "maxDepth", 0));
    }

    /**
     * A null id gives false without a query.
     */
    @Override
    public boolean checkZoneOfTypeExists(Integer id, NetspkEAamZoneType type) {
        return id != null && existsByIdAndType(id, type);
    }

    /**
     * Walks down from childId through zones of any type and counts how often parentId is reached.
     * The start zone counts as below itself, so a parentId equal to childId is refused, while a
     * null parentId is always allowed.
     */
    @Override
    public boolean checkZoneParentNotInSuccessors(int childId, Integer parentId) {
        // Putting the zone under itself or under a zone below it would make a cycle.
        return parentId == null || RsCommand.selectOneScalar(dsConf, Long.class,
                SUBTREE.formatted("true") + "select count(*) from sub where id = :parentId",
                Map.of("id", childId, "maxDepth", Integer.MAX_VALUE, "parentId", parentId)) == 0;
    }

    /**
     * The walk passes through zones of any type, and rows come ordered by zone and then by sink.
     */
    @Override
    public List<AamZone> getSinkZones(Integer zoneId) {
        // The zone and the zones below it that have sinks, with their sinks.
        return relationSinks.selectMany(dsConf, "join aam_zone_sink azs on azs.zoneid = az.id where az.id in ("
                + SUBTREE.formatted("true") + "select id from sub where not cyclic) order by az.id, azs.id", params("id", zoneId, "maxDepth", Integer.MAX_VALUE));
    }

    @Override
    public void save(AamZone entity) {
        // Null fields are left to the column defaults (uuid, apipriority) on insert.
        saveRelation.save(dsConf, entity);
    }

    /**
     * Saves the zone row alone and then binds it under parentId; no prop, sinks or binds of the
     * zone itself are written.
     */
    @Override
    public void saveUnderParent(AamZone aamZone, int parentId) {
        save(aamZone);
        bind(parentId, aamZone.getId());
    }

    /**
     * depth > 0 leaves out the start zone, and the start zone's own type is not checked.
     */
    @Override
    public Set<Integer> getAllSubids(int id, NetspkEAamZoneType type) {
        // The zones of the type below the zone, reached through zones of that type.
        return new HashSet<>(RsCommand.selectMultipleScalars(dsConf, Integer.class,
                SUBTREE.formatted("az.\"type\" = :type") + "select id from sub where depth > 0 and not cyclic",
                Map.of("id", id, "maxDepth", Integer.MAX_VALUE, "type", type.getCode())));
    }

    /**
     * Returns null instead of an empty Optional, for callers that test for null.
     */
    @Override
    public AamZone getAamZone(int id) {
        return getAamZoneOpt(id).orElse(null);
    }

    @Override
    public Optional<AamZone> getAamZoneOpt(Integer id) {
        // The zone with its prop and the prop's categories; empty when there is no such zone.
        return relationProp.selectOneOpt(dsConf, JOIN_PROP + "where az.id = :id", params("id", id));
    }

    @Override
    public AamZone getAamZone(int id, NetspkEAamZoneType type) {
        // null when there is no zone of that type with the id.
        return relationProp.selectOneOpt(dsConf, JOIN_PROP + "where az.id = :id and az.\"type\" = :type",
                params("id", id, "type", type.getCode())).orElse(null);
    }

    @Override
    public AamZone getAamZoneWithChildren(int id) {
        // Also the child binds and the sinks; NoRecordException when there is no such zone.
        return relationChildren.selectOne(dsConf, JOIN_PROP + JOIN_CHILDREN + "where az.id = :id", params("id", id));
    }

    /**
     * Loads the same shape as getAamZoneWithChildren, matched by clientid instead of id.
     */
    @Override
    public AamZone getAamZoneWithChildrenByClientId(String clientId) {
        return relationChildren.selectOne(dsConf, JOIN_PROP + JOIN_CHILDREN + "where az.clientid = :clientId", params("clientId", clientId));
    }

    @Override
    public List<AamZone> getPureContentZones(Integer id) {
        // Content zone rows only; with an id, those holding that zone.
        if (id == null) {
            return relation.selectMany(dsConf, "where az.\"type\" = :type order by az.id", params("type", NetspkEAamZoneType.CONTENT.getCode()));
        }
        return parents(id, NetspkEAamZoneType.CONTENT);
    }

    /**
     * Walks down through zones of the start zone's type. For example, a zone with a same-type
     * child that itself has a same-type child gives 2, and a zone of another type in between stops
     * the count there.
     */
    @Override
    public int getMaxChildDepth(int childId) {
        // The number of levels of zones of the same type below the zone (0 for none).
        return RsCommand.selectOneScalar(dsConf, Integer.class, SUBTREE.formatted(SAME_TYPE) + "select coalesce(max(depth), 0) from sub where not cyclic",
                Map.of("id", childId, "maxDepth", Integer.MAX_VALUE));
    }

    /**
     * Mirrors getMaxChildDepth by following binds from child to parent. With several parents the
     * deepest chain wins; for example, chains of depth 1 and 3 give 3.
     */
    @Override
    public int getMaxParentDepth(int childId) {
        // The number of levels of zones of the same type above the zone (0 for a top zone).
        return RsCommand.selectOneScalar(dsConf, Integer.class, "with recursive up(id, depth) as (select id, 0 from aam_zone where id = :id"
                + " union all select azb.zoneid, up.depth + 1 from aam_zone_bind azb join up on up.id = azb.childid"
                + " join aam_zone az on az.id = azb.zoneid where " + SAME_TYPE + ") cycle id set cyclic using path"
                + " select coalesce(max(depth), 0) from up where not cyclic", Map.of("id", childId));
    }

    @Override
    public List<AamZone> getAll() {
        // params() with no pairs still binds zoneProp, which JOIN_PROP needs.
        return relationProp.selectMany(dsConf, JOIN_PROP + "order by az.id", params());
    }

    @Override
    public List<AamZone> getZones(List<NetspkEAamZoneType> types) {
        return relationProp.selectMany(dsConf, JOIN_PROP + "where az.\"type\" in (:types) order by az.id",
                params("types", types.stream().map(NetspkEAamZoneType::getCode).toList()));
    }

    /**
     * When no physical zone lacks a parent, min over no rows is null and no zone matches, so
     * selectOne has no row to return.
     */
    @Override
    public AamZone getRootZone() {
        // The first physical zone that has no parent.
        return relationProp.selectOne(dsConf, JOIN_PROP + "where az.id = (select min(z.id) from aam_zone z where z.\"type\" = :physical"
                + " and not exists (select 1 from aam_zone_bind b where b.childid = z.id))", params("physical", NetspkEAamZoneType.PHYSICAL.getCode()));
    }

    @Override
    public LocalDateTime getZoneStarted(int id) {
        // When the zone was created, as the configuration log recorded it; null without a record.
        Timestamp time = RsCommand.selectOneScalar(dsConf, Timestamp.class, "select max(\"time\") from aam_update_history"
                + " where objecttype = :objectType and objectid = :id and event = :insert", Map.of("objectType", DbitfEUpdateType.AAM_ZONE.getCode(),
                "id", id, "insert", DbitfEUpdateEvent.INSERT.getCode()));
        // max over no rows is null, which becomes a null result; with several insert records, the
        // latest time is returned.
        return time == null ? null : time.toLocalDateTime();
    }
}
