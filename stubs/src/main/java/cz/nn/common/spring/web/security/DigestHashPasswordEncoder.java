// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;

import org.springframework.http.HttpHeaders;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.util.DigestUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The stored password is the digest HA1, MD5 hex of "login:NnLibRealm:password". matches has no
 * login parameter, so it takes the login from the current request's Basic Authorization header;
 * without one it matches nothing.
 */
public class DigestHashPasswordEncoder implements PasswordEncoder {

	public static final String REALM = "NnLibRealm";

	/**
	 * Without a Basic login in the request, the raw value is taken as "login:realm:password".
	 */
	@Override
	public String encode(CharSequence rawPassword) {
		String login = currentLogin();
		String value = login == null ? rawPassword.toString() : login + ":" + REALM + ":" + rawPassword;
		return DigestUtils.md5DigestAsHex(value.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean matches(CharSequence rawPassword, String encodedPassword) {
		return currentLogin() != null && encodedPassword != null
				&& MessageDigest.isEqual(encode(rawPassword).getBytes(StandardCharsets.UTF_8),
						encodedPassword.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
	}

	private static String currentLogin() {
		if (!(RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes)) {
			return null;
		}
		String header = attributes.getRequest().getHeader(HttpHeaders.AUTHORIZATION);
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = credentials.indexOf(':');
		return colon < 0 ? null : credentials.substring(0, colon);
	}
}
