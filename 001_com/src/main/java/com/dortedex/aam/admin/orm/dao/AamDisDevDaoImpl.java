/*
 * Builds device pages from aam_dev_all with hand-written SQL and then attaches sinks to the rows
 * that have an id. Both public getDevices overloads route to one private builder. That builder
 * appends conditions to a shared from-where string, which it uses twice: once for the page of rows
 * and once for the count. withSinks runs after both queries, so sink data never changes paging or
 * the total.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;
import com.dortedex.aam.admin.db.model.sub.AamDevAll;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamMaintenance;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.util.NeedOneUtil;
import com.dortedex.aam.admin.util.ObjectFilter;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AamDisDevDaoImpl implements AamDisDevDao {

    /**
     * Only these Pageable sort properties are used and others are ignored. The kept names go into
     * the SQL prefixed with d.
     */
    private static final Set<String> SORT_COLUMNS = Set.of("ipaddr", "name", "stringid", "type");

    /**
     * ONLINE and OFFLINE list their statuses; ERROR is any status outside its list.
     */
    private static final Map<SpkStatusFilter, List<Integer>> FILTER_STATUSES = Map.of(
            SpkStatusFilter.ONLINE, List.of(NetspkEAamStatus.SYNCHRONIZED.getCode(), NetspkEAamStatus.STREAMING.getCode()),
            SpkStatusFilter.OFFLINE, List.of(NetspkEAamStatus.OFFLINE.getCode()),
            SpkStatusFilter.ERROR, List.of(NetspkEAamStatus.UNMANAGED.getCode(), NetspkEAamStatus.OFFLINE.getCode(),
                    NetspkEAamStatus.SYNCHRONIZED.getCode(), NetspkEAamStatus.STREAMING.getCode()));

    /**
     * Matches a device that has at least one sink with no aam_zone_sink row.
     */
    private static final String WITHOUT_ZONES = " and exists (select 1 from aam_dev_sink s where s.devid = d.id"
            + " and not exists (select 1 from aam_zone_sink zs where zs.sinkid = s.id))";
    /**
     * The left join makes two cases count as missing: a sink with no stat row at all, and a stat
     * row without ipaddr.
     */
    private static final String MISSING_STREAM = " and exists (select 1 from aam_dev_sink s"
            + " left join aam_dev_sink_stat st on st.sinkid = s.id where s.devid = d.id and st.ipaddr is null)";

    private final DSConf dsConf;
    /**
     * Each sink comes with its stat row and the source that row points to. It also brings its zone
     * assignments, each with its zone, and its maintenance rows.
     */
    private final Relation<AamDevSink> sinkRelation = new Relation<>(AamDevSink.class).withJoins(
            new ToOne<>(AamDevSinkStat.class).withJoins(new ToOnePrim<>(AamDevSource.class)),
            new ToMany<>(AamZoneSink.class).withJoins(new ToOnePrim<>(AamZone.class)), new ToMany<>(AamMaintenance.class));

    @Override
    public AamDevAll getDevice(String mac) {
        // Sinks are attached first, then getJustOne checks that exactly one row came back.
        return NeedOneUtil.getJustOne(withSinks(RsCommand.getManyFlat(dsConf, AamDevAll.class,
                "select * from aam_dev_all where stringid = :mac", Collections.singletonMap("mac", mac))), AamDevAll.class);
    }

    /**
     * query matches a part of the name, product name, IP address or MAC, ignoring case. Without
     * zones: a sink of the device is in no zone; missing stream: a sink has no stream address.
     */
    @Override
    public Page<AamDevAll> getDevices(Pageable pageable, String query, SpkStatusFilter status, boolean withoutZones, MissingItem missingItem) {
        return getDevices(pageable, query, status, withoutZones, missingItem, null);
    }

    @Override
    public Page<AamDevAll> getDevices(Pageable pageable, ObjectFilter filter, boolean withoutZones, MissingItem missingItem) {
        return getDevices(pageable, null, null, withoutZones, missingItem, filter);
    }

    private Page<AamDevAll> getDevices(Pageable pageable, String query, SpkStatusFilter status, boolean withoutZones, MissingItem missingItem, ObjectFilter filter) {
        // Copies the filter's parameters into a mutable map because more are added below. Without
        // a filter the map starts empty.
        Map<String, Object> params = new HashMap<>(filter == null ? Map.of() : filter.getParameterMap());
        // Rows without a MAC are always excluded, and every later condition is appended with and.
        StringBuilder where = new StringBuilder(" from aam_dev_all d where d.stringid is not null");
        // Strips the filter's leading where and wraps the rest in parentheses, so its own or terms
        // stay inside the and chain. 'where d.name = :n' becomes ' and ( d.name = :n)'.
        if (filter != null && !filter.getWhereString().isBlank()) {
            where.append(" and (").append(filter.getWhereString().replaceFirst("^\\s*where", "")).append(")");
        }
        // An empty query still adds the condition, and the pattern '%%' then matches every row.
        if (query != null) {
            where.append(" and concat_ws(' ', d.name, d.productname, d.ipaddr, d.stringid) ilike :query");
            params.put("query", "%" + query + "%");
        }
        // For ERROR the same in-list is negated, so OFFLINE counts as OFFLINE but never as ERROR.
        // A null status matches none of the three filters.
        if (status != null) {
            where.append(status == SpkStatusFilter.ERROR ? " and d.status not in (:statuses)" : " and d.status in (:statuses)");
            params.put("statuses", FILTER_STATUSES.get(status));
        }
        if (withoutZones) {
            where.append(WITHOUT_ZONES);
        }
        // IP_ADDRESS treats a null and an empty ipaddr alike. Any other MissingItem value uses
        // MISSING_STREAM.
        if (missingItem != null) {
            where.append(missingItem == MissingItem.IP_ADDRESS ? " and coalesce(d.ipaddr, '') = ''" : MISSING_STREAM);
        }
        // The order by prefix is always emitted because the tie-breaker is always added.
        StringJoiner order = new StringJoiner(", ", " order by ", "");
        // Sort orders on other properties are dropped, so sort name,desc gives order by d.name
        // DESC, d.stringid.
        pageable.getSort().filter(o -> SORT_COLUMNS.contains(o.getProperty()))
                .forEach(o -> order.add("d." + o.getProperty() + " " + o.getDirection()));
        // stringid comes last as a tie-breaker. It is non-null in these rows, which keeps the
        // order stable across pages.
        order.add("d.stringid");
        String limit = "";
        // An unpaged request returns all matches, and the count still runs.
        if (pageable.isPaged()) {
            limit = " limit :limit offset :offset";
            params.put("limit", pageable.getPageSize());
            params.put("offset", pageable.getOffset());
        }
        List<AamDevAll> devices = RsCommand.getManyFlat(dsConf, AamDevAll.class, "select d.*" + where + order + limit, params);
        // Counts over the same where clause, so total covers every matching row and not just this
        // page.
        Long total = RsCommand.selectOneScalar(dsConf, Long.class, "select count(*)" + where, params);
        return new PageImpl<>(withSinks(devices), pageable, total);
    }

    /**
     * Gives each managed device its sinks with their stream statistics and zones.
     */
    private List<AamDevAll> withSinks(List<AamDevAll> devices) {
        // Rows with a null id get no sinks and keep whatever devSinks they already had.
        List<Integer> ids = devices.stream().map(AamDevAll::getId).filter(Objects::nonNull).toList();
        // Skips the query for an empty id list, since an in () with no values is not valid SQL.
        if (!ids.isEmpty()) {
            // Loads the sinks of the whole page in one query, and groupingBy keeps them in id
            // order within each device.
            Map<Integer, List<AamDevSink>> sinks = sinkRelation.loadMany(dsConf, "where devid in (:ids) order by id", Map.of("ids", ids))
                    .stream().collect(Collectors.groupingBy(AamDevSink::getDevid));
            // A device with an id but no sinks gets an empty list rather than null.
            devices.stream().filter(d -> d.getId() != null).forEach(d -> d.setDevSinks(sinks.getOrDefault(d.getId(), List.of())));
        }
        return devices;
    }
}
