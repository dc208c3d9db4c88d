// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.common.spring.web.security.model.sub.SecUsersDigestHash;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

public class UserManageDaoImpl implements UserManageDao {

	/**
	 * SecESourceType.USER: the role map belongs to a user, not a group.
	 */
	private static final int USER_SOURCE_TYPE = 1;

	/**
	 * The aliases must match the join tree of {@link #usersWithPermissions}.
	 */
	private static final String WITH_PERMISSIONS = " left join sec_role_maps srm on srm.srcid = su.id and srm.srctype = :userSourceType"
			+ " left join sec_roles sr on sr.id = srm.roleid"
			+ " left join sec_role_permissions srp on srp.roleid = sr.id"
			+ " where su.login = :login and su.owner_type = :ownerType";

	private final Relation<SecUsers> usersWithPermissions = new Relation<>(SecUsers.class).withAlias("su").withJoins(
			new ToMany<>(SecRoleMaps.class).withAlias("srm").withJoins(
					new ToOnePrim<>(SecRoles.class).withAlias("sr").withJoins(
							new ToMany<>(SecRolePermissions.class).withAlias("srp"))));

	private final Relation<SecUsersDigestHash> digestHashes = new Relation<>(SecUsersDigestHash.class);

	private final DSConf dsConf;

	public UserManageDaoImpl(DSConf dsConf) {
		this.dsConf = dsConf;
	}

	@Override
	public SecUsers getUserWithPermissions(String login, int ownerType) {
		return usersWithPermissions.selectOne(dsConf, WITH_PERMISSIONS, params(login, ownerType));
	}

	/**
	 * Matching users are few, so they are all read and the page is cut from them.
	 */
	@Override
	public Page<SecUsers> getUsers(Pageable pageable, String login, String nameQuery, int ownerType) {
		Map<String, Object> params = params(login, ownerType);
		String nameCondition = "";
		if (nameQuery != null) {
			params.put("nameQuery", nameQuery);
			nameCondition = " and su.name like :nameQuery";
		}
		List<SecUsers> users = usersWithPermissions.selectMany(dsConf, WITH_PERMISSIONS + nameCondition + " order by su.id", params);
		int from = (int) Math.min(pageable.getOffset(), users.size());
		int to = pageable.isPaged() ? Math.min(from + pageable.getPageSize(), users.size()) : users.size();
		return new PageImpl<>(users.subList(from, to), pageable, users.size());
	}

	@Override
	public List<SecUsersDigestHash> getDigestHashForUser(Integer userId) {
		return digestHashes.selectMany(dsConf, "where userid = :userId order by id", Map.of("userId", userId));
	}

	private static Map<String, Object> params(String login, int ownerType) {
		return new HashMap<>(Map.of("login", login, "ownerType", ownerType, "userSourceType", USER_SOURCE_TYPE));
	}
}
