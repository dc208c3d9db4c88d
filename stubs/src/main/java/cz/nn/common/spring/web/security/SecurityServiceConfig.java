// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security;

import java.util.Map;
import java.util.Set;

/**
 * Settings the application gives the library's security code.
 */
public interface SecurityServiceConfig {

	boolean isCombineRolesAndPermissions();

	/**
	 * Permission type code to authority name.
	 */
	Map<Integer, String> getSupportedPermissions();

	String getAdminUserName();

	void logoutCurrentUser();

	boolean userMustHaveAtLeastOneRole();

	boolean adminUserNameHasDigest();

	Set<String> getDigestRoles();

	boolean isNewUserInitialized();

	/**
	 * Null means no restriction.
	 */
	Set<String> getPermissionsCanChangeOwnPassword();
}
