// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.util;

import org.springframework.core.env.Environment;
import org.springframework.core.env.Profiles;

public final class SpringEnv {

	private SpringEnv() {
	}

	/**
	 * True when the profile "test" is active.
	 */
	public static boolean isTest(Environment environment) {
		return environment.acceptsProfiles(Profiles.of("test"));
	}
}
