// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security;

import java.util.Collection;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * The account is always enabled and unlocked; validated is only carried along. For a digest user
 * the password is the stored HA1.
 */
@Getter
@RequiredArgsConstructor
@ToString
public class SimpleUserDetails implements UserDetails {

	private final Integer id;
	private final String username;
	@ToString.Exclude
	private final String password;
	private final Collection<GrantedAuthority> authorities;
	@Setter
	private String name;
	@Setter
	private String email;
	@Setter
	private boolean validated;
	@Setter
	private int stsId;
	@Setter
	private boolean initialized;

	public SimpleUserDetails(Integer id, String username, String password) {
		this(id, username, password, List.of());
	}
}
