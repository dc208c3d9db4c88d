package cz.nn.common.spring.web.security;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.util.DigestUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class DigestHashPasswordEncoderTest {

	private static final String HA1 = DigestUtils.md5DigestAsHex("alice:NnLibRealm:s3cret".getBytes(StandardCharsets.UTF_8));

	private final DigestHashPasswordEncoder encoder = new DigestHashPasswordEncoder();

	@AfterEach
	void clearRequest() {
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	void matchesBasicCredentialsAgainstStoredHa1() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:s3cret".getBytes(StandardCharsets.UTF_8)));
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));

		assertTrue(encoder.matches("s3cret", HA1.toUpperCase()));
		assertFalse(encoder.matches("wrong", HA1));
	}

	@Test
	void matchesNothingWithoutBasicLogin() {
		assertFalse(encoder.matches("s3cret", HA1));
	}
}
