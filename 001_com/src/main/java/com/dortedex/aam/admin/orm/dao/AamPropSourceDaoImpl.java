/*
 * Reads and writes aam_prop_source rows, which assign a device source to a property with a
 * priority, enable, mute and volume. By-id and by-field access goes through the nnmapper Relation
 * helper; queries that need aam_prop, aam_dev_source, aam_category or aam_zone use hand-written
 * SQL run through RsCommand. Zone-scoped queries match aam_prop rows whose objecttype is the ZONE
 * code and whose objectid is the zone id. Priorities fall into bands bounded by
 * SourcePriorityGroup, and the min, max and renumber methods each work inside one category and one
 * band.
 */
package com.dortedex.aam.admin.orm.dao;

import static com.dortedex.aam.admin.util.NeedOneUtil.getOneOpt;
import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;
import static cz.nn.nnmapper.RsCommand.execute;
import static cz.nn.nnmapper.RsCommand.selectOneScalar;

import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.dortedex.aam.admin.api.json.ZoneSourceJson;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;
import com.dortedex.aam.admin.db.model.sub.CctUsers;
import com.dortedex.aam.admin.error.SourceExceptionCodes;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.netspeaker.common.gen.enums.CcEDestType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDefaultBoolConverter;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Spring repository built from a DSConf and a JDBC template; the template serves only
 * existsByIdInZone, and every other method goes through DSConf.
 */
@Slf4j
@Repository
public class AamPropSourceDaoImpl implements AamPropSourceDao {
	private final DSConf dsConf;
	private final NamedParameterJdbcTemplate jdbc;

	/**
	 * Shared relation whose alias "s" is what the SQL fragments in loadPropSourceByPropId and
	 * findByZoneAndSource refer to, as in s.propid and s.sourceid.
	 */
	Relation<AamPropSource> relation = new Relation<AamPropSource>(AamPropSource.class).withAlias("s");

	public AamPropSourceDaoImpl(DSConf dsConf, NamedParameterJdbcTemplate jdbc) {
		this.dsConf = dsConf;
		this.jdbc = jdbc;
	}

	@Override
	public boolean existsByIdInZone(int propSourceId, int zoneId) {
		String sql = """
			select 1 
			 from aam_prop_source aps
			    join aam_prop ap on aps.propid = ap.id
			 where aps.id = :id and ap.objecttype = :objectType and ap.objectid = :zoneId
			""";
		Map<String,Object> params = Map.of(
				"id",propSourceId,"zoneId",zoneId,"objectType",NetspkEAamPropType.ZONE.getCode() );
		// queryForList yields one element per matching row, so any row at all means the assignment
		// belongs to that zone.
		var ret = jdbc.queryForList(sql,params,Integer.class);
		return !ret.isEmpty();
	}

	@Override
	public Optional<AamPropSource> findById(int propSourceId) {
		// Loads the row with its AamDevSource joined as a to-one, giving an empty Optional when no
		// row has that id.
		var relation = new Relation<AamPropSource>(AamPropSource.class)
				.withJoins(new ToOnePrim<>(AamDevSource.class));
		return relation.loadOneByIdOpt(dsConf, propSourceId);
	}

	@Override
	public List<SourceZonePriorityRaw> findSourceZones(int devSourceId) {
		// One row per zone that the device source is assigned to, carrying its priority there;
		// assignments to props that are not zones are excluded.
		String sql = """
				select aps.priority priority, ap.objectid zone_id
				from aam_prop_source aps
				join aam_prop ap on ap.id = aps.propid
				where aps.sourceid = :devSourceId and ap.objecttype = :objectType
				""";
		Map<String,Object> params = Map.of("devSourceId",devSourceId,"objectType",NetspkEAamPropType.ZONE.getCode());
		return RsCommand.getManyFlat(dsConf, SourceZonePriorityRaw.class, sql, params);
	}

	@Override
	public List<AamPropSource> findByDevSourceAndProp(int devSourceId, int propId) {
		var relation = new Relation<>(AamPropSource.class);
		// Both fields must match, so the result holds the assignments of one source to one prop.
		return relation.loadManyByFields(dsConf, Map.of("sourceid", devSourceId, "propid", propId));
	}

	@Override
	public List<AamPropSource> findByDevSource(int devSourceId) {
		var relation = new Relation<AamPropSource>(AamPropSource.class);
		return relation.loadManyByFields(dsConf,Map.of("sourceid", devSourceId));
	}


	@Override
	public List<AamPropSource> findByObjectIdAndObjectType(int objectId, int objectType, Pageable pageable) {
		// Orders by category type ascending, then by priority descending inside each type. Paging
		// comes from Pageable: page 2 with size 20 gives offset 40 and limit 20.
		String selSql = """
			select aps.id id, aps.uuid, aps.propid propid, aps.sourceid sourceid, aps.priority priority, 
				 aps.enable "enable", aps.mute mute, aps.volume volume
			  from aam_prop ap 
			    join aam_prop_source aps on aps.propid = ap.id 
			    join aam_dev_source ads on aps.sourceid = ads.id
				left join aam_category ac on ac.id = ads.categoryid
			 where ap.objectid = :objectId and ap.objecttype = :objectType 
			 order by ac.type asc, aps.priority desc
			 offset :offset 
			 limit :limit""";

		// Map.of rejects null values, so every parameter here must be non-null.
		Map<String,Object> params = Map.of(
			"objectId",objectId, "objectType", objectType,
			"offset", pageable.getOffset(), "limit", pageable.getPageSize());

		return RsCommand.getManyFlat(dsConf, AamPropSource.class, selSql, params);
	}

	@Override
	public List<AamPropSource> findByPropId(int propId) {
		var relation = new Relation<AamPropSource>(AamPropSource.class).withAlias("ps")
				.withJoins(new ToOnePrim<>(AamDevSource.class).withAlias("ds"));

		// Fragment appended after the relation's select; the alias ds here matches the alias of
		// the joined AamDevSource, and ps matches the main relation.
		String selSql = "join aam_dev_source ds on ps.sourceid = ds.id where ps.propid = :propId";
		Map<String, Object> params = Map.of(
			"propId", propId
		);

		return relation.loadMany(dsConf, selSql, params);
	}

	@Override
	public int countByObjectIdAndObjectType(int objectId, int objectType) {
		// Same join and filter as findByObjectIdAndObjectType but without paging, giving the total
		// behind that paged list.
		String countSql = """
			select count(*) from aam_prop ap
			join aam_prop_source aps on ap.id = aps.propid 
			where ap.objectid = :objectId and ap.objecttype = :objectType""";
		Map<String,Object> countParams = Map.of(
			"objectId",objectId, "objectType",objectType);
		Long count = selectOneScalar(dsConf, Long.class, countSql, countParams);
		// count(*) comes back as Long and is narrowed to int.
		return count.intValue();
	}

	@Override
	public void delete(int propSourceId) {
		final var propSrcRel = new Relation<AamPropSource>(AamPropSource.class);
		propSrcRel.deleteOneById(dsConf, propSourceId);
	}

	@Override
	public void update(int propSourceId, ZoneSourceJson zoneSourceJson) {
		// Only id, source, enable and mute are set. Null fields are left out of the update, so
		// the other stored columns keep their values.
		final var propSrcRel = new Relation<AamPropSource>(AamPropSource.class).withNonUpdatableNulls();
		var propSrc = new AamPropSource();
		propSrc.setId(propSourceId); // inject id
		propSrc.setSourceid(zoneSourceJson.getSourceId());
		propSrc.setEnable(new NetspkEAamDefaultBoolConverter().convertToDatabaseColumn(zoneSourceJson.getEnabled()));
		propSrc.setMute(new NetspkEAamDefaultBoolConverter().convertToDatabaseColumn(zoneSourceJson.getMuted()));
		propSrcRel.save(dsConf, propSrc);
	}

	@Override
	public AamPropSource loadPropSource(int propSourceId) {
		var relation = new Relation<AamPropSource>(AamPropSource.class);
		return relation.loadOneById(dsConf, propSourceId);
	}

	@Override
	public int createOrUpdateAamPropSource(AamPropSource aamPropSource) {
		// Null fields are left out of both insert and update, so database defaults or stored
		// values stand for them.
		Relation<AamPropSource> relation = new Relation<>(AamPropSource.class
			).withNonInsertableNulls().withNonUpdatableNulls();
		relation.save(dsConf, aamPropSource);
		// Returns the id held by the entity after save.
		return aamPropSource.getId();
	}

	@Override
	public Integer findHighestPriorityByCategoryAndPriorityGroup(NetspkEAamSourceCategory category,
			SourcePriorityGroup priorityGroup) {
		// The where on ac.type drops sources without a category despite the left join. SQL max
		// over no matching rows yields null, hence the Integer result.
		var maxPrioSql = """
			select max(aps.priority) 
			  from aam_prop_source aps join aam_dev_source ads on ads.id = aps.sourceid
			  left join aam_category ac on ac.id = ads.categoryid
			  where ac.type = :category 
				and aps.priority between :lower and :upper""";
		Map<String,Object> maxPrioParams = Map.of(
			"category",category.getCode(), "lower",priorityGroup.lowerBoundary(), "upper",priorityGroup.upperBoundary());
		return selectOneScalar(dsConf,Integer.class,maxPrioSql,maxPrioParams);
	}

	@Override
	public Integer findLowestPriorityByCategoryAndPriorityGroup(NetspkEAamSourceCategory category,
			SourcePriorityGroup priorityGroup) {
		// Mirrors the max query with min: the lowest priority in the band for the category, null
		// when no row matches.
		var minPrioSql = """
			select min(aps.priority) 
			  from aam_prop_source aps join aam_dev_source ads on ads.id = aps.sourceid
			  left join aam_category ac on ac.id = ads.categoryid
			  where ac.type = :category 
				and aps.priority between :lower and :upper""";
		Map<String,Object> minPrioParams = Map.of(
			"category",category.getCode(), "lower",priorityGroup.lowerBoundary(), "upper",priorityGroup.upperBoundary());
		return selectOneScalar(dsConf,Integer.class,minPrioSql,minPrioParams);
	}

	@Override
	public void renumberPriorities(int categoryCode, SourcePriorityGroup priorityGroup) {
		// Locks the band's rows, derives a step from the band width and row count, then rewrites
		// every priority in the band in one update while keeping their order.
		log.debug("Renumbering zone source priorities for category {} and priority group {}", categoryCode, priorityGroup);

		//log step 1
		log.debug("Locking rows");
		// NOWAIT makes the select fail at once if another transaction holds any of these rows,
		// instead of blocking; the lock lasts only until the current transaction ends.
		var lockSql = """
			select aps.*
			  from aam_prop_source aps join aam_dev_source ads on ads.id = aps.sourceid
			  left join aam_category ac on ac.id = ads.categoryid
			  where ac.type = :category 
				and aps.priority between :lower and :upper
			  for update of aps nowait""";
		Map<String,Object> lockParams = Map.of(
			"category",categoryCode,
			"lower",priorityGroup.lowerBoundary(), "upper",priorityGroup.upperBoundary());
		var rows = RsCommand.getManyFlat(dsConf, AamPropSource.class, lockSql, lockParams);
		
		//log and check step 1
		log.debug("{} rows locked", rows.size());
		// With nothing in the band there is nothing to renumber.
		if (rows.size() == 0) {
			return;
		}
		
		//step 2
		int step = Math.min((priorityGroup.upperBoundary() - priorityGroup.lowerBoundary()) / (rows.size() + 5), 50);
		// More rows (plus the five free steps) than the group width leaves no room even for a step of one. This is reported
		// as too many sources assigned, with status 422.
		if (step == 0) {
			throw new AxisErrorException(prepareAxisErrorResponse(
					SourceExceptionCodes.AXIS_AAM_MANY_SOURCES_ASSIGNED, HttpStatus.UNPROCESSABLE_ENTITY.value()));
		}
		
		//step 3
		log.debug("Renumbering priorities with step {}", step);
		// Rows are ranked by old priority ascending and given rank*step + lower + 5*step. Example:
		// band 1000 to 2000 with 95 rows gives step 1000/100 = 10, so the lowest row becomes 1060
		// and the 95th becomes 2000. Since (rows + 5) * step never exceeds the band width, the new
		// values stay in the band. Rows with equal old priority get no fixed order among
		// themselves.
		String renumberSql = """
				with new_priorities as (
				    select (row_number() over (order by aps.priority))*:step + :lower + 5*:step as new_priority,
				           aps.priority, 
				           aps.id
				    from aam_prop_source aps
				    join aam_dev_source ads on aps.sourceid = ads.id
					left join aam_category ac on ac.id = ads.categoryid
				    where ac.type = :category and aps.priority between :lower and :upper \s
				)
				update aam_prop_source aps
				   set priority = np.new_priority
				from new_priorities np \s
				where np.id = aps.id;""";

		Map<String, Object> renumberParams = Map.of(
				"category",categoryCode,
				"step", step,
				"lower", priorityGroup.lowerBoundary(),
				"upper", priorityGroup.upperBoundary()
				);
		execute(dsConf, renumberSql, renumberParams);
		log.info("{} zone source assignment priorities renumbered (category={}, priority group={}, step={})",
				rows.size(), categoryCode, priorityGroup, step);
	}

	@Override
	public void saveAamPropSource(AamPropSource aamPropSource) {
		// A missing priority defaults to the lower boundary of the LOW band before saving.
		if (aamPropSource.getPriority()==null)
			aamPropSource.setPriority(SourcePriorityGroup.LOW.lowerBoundary());
		// Null fields are skipped on insert and update, as in createOrUpdateAamPropSource.
		Relation<AamPropSource> relation = new Relation<>(AamPropSource.class
			).withNonUpdatableNulls().withNonInsertableNulls();
		relation.save(dsConf, aamPropSource);
	}

	@Override
	public List<ZoneSourceGlobRaw> findZoneSourcesGlobal(int category) {
		// One row per assignment of a source in the category to a CONTENT zone, highest priority
		// first. preceding_id is the id of the row just before in that order, null for the first.
		// scheds_count counts db_itf_schedulers rows with a fixed type code that point at the
		// assignment; ctrls_count counts accessory controls of the trigger type that target it.
		var selSql = """
			select aps.id id, aps.sourceid source_id, ads."name" source_name,
				 az.id zone_id, az."name" zone_name, az.type zone_type,
				 aps.priority priority,
				 lag (aps.id) over(order by aps.priority desc) preceding_id,
				 (select count(*) from db_itf_schedulers where extid=aps.id and "type"=983041) scheds_count,
				 (select count(*) from aam_dev_accessory_control where targetid=aps.id and "type"=:zoneSourceTrigger) ctrls_count
			  from aam_prop ap 
				join aam_prop_source aps on aps.propid = ap.id 
				join aam_dev_source ads on aps.sourceid = ads.id
				join aam_zone az on ap.objectid = az.id
			  left join aam_category ac on ac.id = ads.categoryid
			  where ap.objecttype = :zoneObjectType and az."type" = :zoneType
 			and ac.type = :category 
			  order by aps.priority desc 
			""";

		Map<String,Object> params = Map.of(
			"zoneSourceTrigger",NetspkEAamControlType.PROP_SOURCE_TRIGGER.getCode(),
			"zoneObjectType",NetspkEAamPropType.ZONE.getCode(),
			"zoneType",NetspkEAamZoneType.CONTENT.getCode(),
			"category",category);
		return RsCommand.getManyFlat(dsConf, ZoneSourceGlobRaw.class, selSql, params);
	}

	@Override
	public List<ZoneSourceGlobRaw> findZoneAndDevSinkSourcesGlobal(int category, List<NetspkEAamZoneType> zoneTypes) {
		// Like findZoneSourcesGlobal, but covering the given zone types and also assignments on
		// device sinks. The aam_zone join repeats the type and objecttype tests, so rows for
		// device sinks load with null zone columns.
		var selSql = """
				select aps.id id, aps.sourceid source_id, ads."name" source_name,
					 az.id zone_id, az."name" zone_name, az.type zone_type,
					 aps.priority priority,
					 lag (aps.id) over(order by aps.priority desc) preceding_id,
					 (select count(*) from db_itf_schedulers where extid=aps.id and "type"=983041) scheds_count,
					 (select count(*) from aam_dev_accessory_control where targetid=aps.id and "type"=:zoneSourceTrigger) ctrls_count
				  from aam_prop ap\s
				    join aam_prop_source aps on aps.propid = ap.id\s
				    join aam_dev_source ads on aps.sourceid = ads.id
				 left join aam_zone az on (ap.objectid = az.id and az."type" in (:zoneTypes) and ap.objecttype = :zoneObjectType)
				 left join aam_category ac on ac.id = ads.categoryid
				  where ((ap.objecttype = :zoneObjectType and az."type" in (:zoneTypes)) or (ap.objecttype = :devSinkObjectType))
			 	and ac.type = :category \s
				  order by aps.priority desc \s
				""";
		
		Map<String,Object> params = Map.of(
			"zoneSourceTrigger",NetspkEAamControlType.PROP_SOURCE_TRIGGER.getCode(),
			"zoneObjectType",NetspkEAamPropType.ZONE.getCode(),
			"devSinkObjectType",NetspkEAamPropType.DEV_SINK.getCode(),
			"zoneTypes",zoneTypes.stream().map(NetspkEAamZoneType::getCode).toList(),
			"category",category);

		return RsCommand.getManyFlat(dsConf, ZoneSourceGlobRaw.class, selSql, params);
	}

	@Override
	public Optional<AamPropSource> loadPropSourceByPropId(int propId, int sourceId) {
		// Picks the assignment of one source to one prop, with getOneOpt turning the loaded list
		// into an Optional.
		return getOneOpt(relation.loadManyByFields(dsConf, Map.of("propid", propId, "sourceid", sourceId)),
				AamPropSource.class);
	}

	@Override
	public Optional<AamPropSource> findByZoneAndSource(int zoneId, int sourceId) {
		// Finds the assignment of one source to one zone; the fragment joins aam_prop as p on the
		// shared relation's alias s.
		return getOneOpt(relation.selectMany(dsConf, "join aam_prop p on p.id=s.propid where s.sourceid=:sourceId and p.objecttype=:objectType and p.objectid=:objectId",
				Map.of("sourceId", sourceId, "objectType", NetspkEAamPropType.ZONE.getCode(), "objectId", zoneId)), AamPropSource.class);
	}

	@Override
	public List<AamPropSource> findByZone(int zoneId) {
		// Each join alias must match the alias given to its Relation so that joined columns map
		// onto AamDevSource, CctUsers, CctRoutersNumber and AamProp.
		var selectRelation = new Relation<AamPropSource>(AamPropSource.class).withAlias("s")
				.withJoins(new ToOnePrim<>(AamDevSource.class).withAlias("ads")
						.withJoins(new ToOnePrim<>(CctUsers.class).withAlias("cu")
								.withJoins(new ToOne<>(CctRoutersNumber.class).withAlias("crn"))
						),
						new ToOnePrim<>(AamProp.class).withAlias("p")
				);
		// The user and router number are joined only for PAGING sources, so other sources load
		// without them. The two enum codes are concatenated into the SQL as text, while the zone
		// values are bound as parameters.
		return selectRelation.selectMany(dsConf," join aam_prop p on p.id=s.propid " +
				" join aam_dev_source ads on ads.id = s.sourceid " +
				" left join cct_users cu on cu.id = ads.propid and ads.type = " + NetspkEAamSourceType.PAGING.getCode() +
				" left join cct_routers_number crn on crn.dest_id = cu.id and crn.dest_type = " + CcEDestType.USER.getCode() +
				" where p.objecttype=:objectType and p.objectid=:objectId ", Map.of("objectType", NetspkEAamPropType.ZONE.getCode(), "objectId", zoneId));
	}

	@Override
	public void delete(int sourceId, int zoneId) {
		// Deletes the source's assignment to the zone in one statement by selecting the zone's
		// prop ids in a subquery; no matching row means nothing is deleted.
		execute(dsConf, "delete from aam_prop_source where sourceid=:sourceId and propid in (select id from aam_prop where objecttype=:objectType and objectId=:zoneId)",
				Map.of("sourceId", sourceId, "objectType", NetspkEAamPropType.ZONE.getCode(), "zoneId", zoneId));

	}
}
