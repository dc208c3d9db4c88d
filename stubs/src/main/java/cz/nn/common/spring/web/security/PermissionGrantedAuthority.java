// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security;

import org.springframework.security.core.GrantedAuthority;

/**
 * A permission name, such as AAM_MUTE_API, as an authority.
 */
public record PermissionGrantedAuthority(String permission) implements GrantedAuthority {

	@Override
	public String getAuthority() {
		return permission;
	}
}
