/*
 * Data access for SIP stack user rows, built on a mapper Relation bound to SipStackUsers and run
 * against the injected DSConf. The plain save, load, find and delete calls go through the shared
 * relation field. The join queries build a local Relation with aliases and ToOne joins, so the
 * joined SecUsers, CctStations and SipStackRegistrar rows are mapped into each result. SQL
 * fragments use named parameters filled from Map.of, which rejects null values, so a null argument
 * to those methods fails before any query runs.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctStations;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.db.model.sub.SipStackRegistrar;
import com.dortedex.aam.admin.db.model.sub.SipStackUsers;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.netspeaker.common.gen.enums.SipStackEUserType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToOne;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SipStackUsersDaoImpl implements SipStackUsersDao {

	@Autowired
	private DSConf dsConf;

	/**
	 * Shared by the plain CRUD methods; the join methods declare a local variable of the same name
	 * that shadows it.
	 */
	Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class).withNonInsertableNulls();

	@Override
	public void save(SipStackUsers sipStackUsers) {
		relation.save(dsConf, sipStackUsers);
	}

	@Override
	public SipStackUsers load(Integer id) {
		return relation.loadOneById(dsConf, id);
	}

	@Override
	public Optional<SipStackUsers> findById(Integer id) {
		// Optional variant of load, for ids that may not exist.
		return relation.loadOneByIdOpt(dsConf, id);
	}

	@Override
	public SipStackUsers loadWithSecUser(Integer id) {
		Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class)
				.withAlias("ssu")
				.withJoins(new Join[]{new ToOne<>(SecUsers.class).withAlias("su")});

		// There is no where clause here: every user with its sec_users row is selected, and the
		// first one whose id equals the argument is kept in memory, or null when none matches. The
		// ownerType condition limits the join to sec_users rows owned by a SIP stack user.
		return relation
				.selectMany(dsConf,
						"left join sec_users su on (su.owner_type=:ownerType and su.owner_id=ssu.id) ",
						Map.of("ownerType", SecEUserOwnerType.SIP_STACK_USER.getCode()))
				.stream()
				.filter(ssu -> Objects.equals(ssu.getId(), id))
				.findFirst()
				.orElse(null);
	}

	@Override
	public List<SipStackUsers> loadByVirtaddr(Integer sipPortId) {
		return relation.loadManyByFields(dsConf, Map.of("port", sipPortId));
	}

	@Override
	public void delete(Integer id) {
		relation.deleteOneById(dsConf, id);
	}

	@Override
	public List<SipStackUsers> loadWithStations(Integer virtaddr) {
		Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class)
				.withAlias("ssu")
				.withJoins(new Join[]{new ToOne<>(SecUsers.class).withAlias("su"),
						new ToOne<>(CctStations.class).withAlias("ccs"),
						new ToOne<>(SipStackRegistrar.class).withAlias("ssr")});

		// The registrar join keeps only registrations whose validto is later than the literal
		// bound and whose balancer is listed in db_itf_active_instances. The left joins keep users
		// that have no station or no registration.
		List<SipStackUsers> list = relation
				.selectMany(dsConf,
						"left join sec_users su on (su.owner_type=:ownerType and su.owner_id=ssu.id) " +
								"left join cct_stations ccs on ccs.owner_terminalid=ssu.id " +
								"left join sip_stack_registrar ssr on (ssr.userid=ssu.id and ssr.validto > '1601-01-01 00:00:00.000000' and ssr.balancerid in (select id from db_itf_active_instances)) " +
								"where ssu.port=:port",
						Map.of("ownerType", SecEUserOwnerType.SIP_STACK_USER.getCode(), "port", virtaddr));

		return list;
	}

	@Override
	public SipStackUsers loadWithStationsById(Integer terminalId) {
		Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class)
				.withAlias("ssu")
				.withJoins(new Join[]{new ToOne<>(SecUsers.class).withAlias("su"),
						new ToOne<>(CctStations.class).withAlias("ccs"),
						new ToOne<>(SipStackRegistrar.class).withAlias("ssr")});

		List<SipStackUsers> list = relation.selectMany(dsConf,
				"left join sec_users su on (su.owner_type=:ownerType and su.owner_id=ssu.id) " +
						"left join cct_stations ccs on ccs.owner_terminalid=ssu.id " +
						"left join sip_stack_registrar ssr on (ssr.userid=ssu.id and ssr.validto > '1601-01-01 00:00:00.000000' and ssr.balancerid in (select id from db_itf_active_instances)) " +
						"where ssu.id=:id",
				Map.of("ownerType", SecEUserOwnerType.SIP_STACK_USER.getCode(), "id", terminalId));

		// The query returns a list even though it filters on a single id, so
		// NeedOneUtil.getJustOne reduces it to one object.
		return NeedOneUtil.getJustOne(list, SipStackUsers.class);
	}

	@Override
	public List<SipStackUsers> loadClients() {
		Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class);
		// Selects the users whose type column equals the AOR code, without any joins.
		return relation.selectMany(dsConf,
				"where type = :type",
				Map.of("type", SipStackEUserType.AOR.getCode()));
	}

	@Override
	public boolean checkUserinfoExists(String userinfo) {
		String sql = "select count(1) from sip_stack_users where userinfo = :userinfo";
		final Map<String, Object> params = Map.of("userinfo", userinfo);
		// count(1) always yields exactly one row, so comparing it with zero turns the query into
		// an existence check.
		return RsCommand.selectOneScalar(dsConf, Long.class, sql, params) != 0;
	}

}
