// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.service;

import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Base of the application's user services, which load the user themselves.
 */
public abstract class WebUserServiceImpl implements WebUserService {

	private static final String ROLE_PREFIX = "ROLE_";

	/**
	 * The names of the mapped roles, each with the ROLE_ prefix Spring's hasRole expects.
	 */
	protected Set<String> convertToRoles(List<SecRoleMaps> secRoleMaps) {
		return secRoleMaps.stream()
				.map(secRoleMap -> secRoleMap.getSecRole().getName())
				.map(name -> name.startsWith(ROLE_PREFIX) ? name : ROLE_PREFIX + name)
				.collect(Collectors.toSet());
	}
}
