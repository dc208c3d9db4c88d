// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.common.spring.web.security.model.sub.SecUsersDigestHash;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Users come with their own role maps (not their groups'), each with its role and the role's
 * permissions.
 */
public interface UserManageDao {

	/**
	 * Throws NoRecordException when no user has this login and owner type.
	 */
	SecUsers getUserWithPermissions(String login, int ownerType);

	/**
	 * Users with this login and owner type whose name is like nameQuery, when given; in id order.
	 */
	Page<SecUsers> getUsers(Pageable pageable, String login, String nameQuery, int ownerType);

	List<SecUsersDigestHash> getDigestHashForUser(Integer userId);
}
