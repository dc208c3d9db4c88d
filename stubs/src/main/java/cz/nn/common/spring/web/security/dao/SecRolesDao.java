// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Roles are read with their permissions.
 */
public class SecRolesDao {

	private final Relation<SecRoles> roles = new Relation<>(SecRoles.class).withJoins(new ToMany<>(SecRolePermissions.class));

	private final DSConf dsConf;

	public SecRolesDao(DSConf dsConf) {
		this.dsConf = dsConf;
	}

	public List<SecRoles> getAllWebRoles() {
		return roles.loadManyByFields(dsConf, Map.of("web", true));
	}

	/**
	 * Throws NoRecordException for an unknown id.
	 */
	public SecRoles getRoleWithPermissions(Integer id) {
		return roles.loadOneById(dsConf, id);
	}

	public Optional<SecRoles> findById(Integer id) {
		return roles.loadOneByIdOpt(dsConf, id);
	}
}
