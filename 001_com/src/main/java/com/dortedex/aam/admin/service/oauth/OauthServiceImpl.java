/*
 * Relays OAuth requests to the IAM service and records user login and logout events. Each method
 * sends the caller's parameters to an endpoint whose URI comes from IamDataProvider and returns
 * IAM's response with a String body. The parameters are form-encoded, except in authorize, which
 * builds them into a GET URI. An HTTP error status from IAM becomes a response carrying IAM's
 * error body and status instead of an exception; other client exceptions propagate. token and
 * revoke also call LoginLogUtil, passing it the introspector, DAOs and user service held here.
 */
package com.dortedex.aam.admin.service.oauth;

import com.dortedex.aam.admin.config.oauth2.CustomOpaqueTokenIntrospector;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.orm.dao.AamUserLoginHistoryDao;
import com.dortedex.aam.admin.orm.dao.SecRoleMapsDao;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;
import com.dortedex.aam.admin.service.usermanagement.UserManagementService;
import com.dortedex.aam.admin.util.LoginLogUtil;
import com.dortedex.aam.admin.util.usermanagement.IamDataProvider;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamUserEvent;

import java.net.URI;
import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

@Slf4j
@Service
public class OauthServiceImpl implements OauthService {
	
	private final RestTemplate restTemplate;
	/**
	 * Used only for the revoke call; every other request goes through restTemplate.
	 */
	private final RestTemplate revokeRestTemplate;
	private final IamDataProvider iamDataProvider;
	/**
	 * This field and the fields after it are used only as arguments to LoginLogUtil.log.
	 */
	private final AamUserDao aamUserDao;
	private final CustomOpaqueTokenIntrospector customOpaqueTokenIntrospector;
	private final SecUsersDao secUsersDao;
	private final SecRoleMapsDao secRoleMapsDao;
	private final UserManagementService userManagementService;
	private final AamUserLoginHistoryDao aamUserLoginHistoryDao;

    public OauthServiceImpl(
		RestTemplate restTemplate,
		IamDataProvider iamDataProvider,
        @Qualifier("revokeRestTemplate") RestTemplate revokeRestTemplate,
        AamUserDao aamUserDao, CustomOpaqueTokenIntrospector customOpaqueTokenIntrospector, SecUsersDao secUsersDao,
        SecRoleMapsDao secRoleMapsDao, UserManagementService userManagementService,
        AamUserLoginHistoryDao aamUserLoginHistoryDao) {
        this.restTemplate = restTemplate;
        this.iamDataProvider = iamDataProvider;
        this.revokeRestTemplate = revokeRestTemplate;
        this.aamUserDao = aamUserDao;
		this.customOpaqueTokenIntrospector = customOpaqueTokenIntrospector;
		this.secUsersDao = secUsersDao;
		this.secRoleMapsDao = secRoleMapsDao;
		this.userManagementService = userManagementService;
		this.aamUserLoginHistoryDao = aamUserLoginHistoryDao;
	}

	@Override
	public ResponseEntity<?> authorizeHandle(MultiValueMap<String, Object> paramMap) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

		HttpEntity<MultiValueMap<String, Object>> request = new HttpEntity<>(paramMap, headers);

		try {
			return restTemplate.postForEntity(URI.create(iamDataProvider.getAuthorizeHandleUri()), request, String.class);
		} catch (HttpStatusCodeException e) {
			// Returning the IAM error as a response lets the caller relay IAM's status, such as
			// 400, and its body unchanged.
			return new ResponseEntity<>(e.getResponseBodyAsString(), e.getStatusCode());
		}
	}

	@Override
	public ResponseEntity<?> authorize(
		MultiValueMap<String, String> paramMap
	) {
		try {
			// The provider builds the parameters into the URI, and no request body is sent.
			return restTemplate.getForEntity(URI.create(iamDataProvider.getAuthorizeUri(paramMap)), String.class);
		} catch (HttpStatusCodeException e) {
			return new ResponseEntity<>(e.getResponseBodyAsString(), e.getStatusCode());
		}
	}

	@Override
	public ResponseEntity<?> token(
		MultiValueMap<String, String> paramMap
	) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

		HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(paramMap, headers);

		try {
			final var response = restTemplate.exchange(iamDataProvider.getTokenUri(), HttpMethod.POST, request, String.class);
			// Logs a login only for a 2xx reply to a request without a refresh_token parameter. An
			// authorization code exchange is therefore recorded, while a refresh is not.
			if (!paramMap.containsKey("refresh_token") && response.getStatusCode().is2xxSuccessful()) {
				LoginLogUtil.log(NetspkEAamUserEvent.LOGIN, getTokenFromResponse(response), customOpaqueTokenIntrospector,
						aamUserLoginHistoryDao, secUsersDao, aamUserDao, secRoleMapsDao, userManagementService);
			}
			return response;
		} catch (HttpStatusCodeException e) {
			// Same error relay as in the other methods. An exception thrown while logging the
			// login is not caught here.
			return new ResponseEntity<>(e.getResponseBodyAsString(), e.getStatusCode());
		}
	} 

	@Override
	public ResponseEntity<?> revoke(MultiValueMap<String, Object> paramMap) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

		HttpEntity<MultiValueMap<String, Object>> request = new HttpEntity<>(paramMap, headers);

		try {
			// log logout
			if (paramMap.containsKey("token")) {
				// Runs before the revocation request, so the logout is recorded even if that
				// request then fails. toSingleValueMap keeps the first value of the token
				// parameter.
				LoginLogUtil.log(NetspkEAamUserEvent.LOGOUT, paramMap.toSingleValueMap().get("token").toString(),
						customOpaqueTokenIntrospector, aamUserLoginHistoryDao, secUsersDao, aamUserDao, secRoleMapsDao,
						userManagementService);
			}
			// Goes through the separately qualified template rather than the one used for the
			// other IAM calls.
			return revokeRestTemplate.postForEntity(URI.create(iamDataProvider.getRevokeUri()), request, String.class);
		} catch (HttpStatusCodeException e) {
			return new ResponseEntity<>(e.getResponseBodyAsString(), e.getStatusCode());
		}
	}

	/**
	 * Reads access_token from the JSON body of a token response. A body that is not valid JSON
	 * gives null, and a null body throws NullPointerException through requireNonNull.
	 */
	private String getTokenFromResponse(final ResponseEntity<?> response) {
		final Map<String, Object> result;
		try {
			// The anonymous TypeReference takes Map<String, Object> from the assignment, so each
			// top-level JSON field becomes a map entry.
			result = new ObjectMapper().readValue(Objects.requireNonNull(response.getBody()).toString(), new TypeReference<>() {});
		} catch (JsonProcessingException e) {
			return null;
		}
		return result.get("access_token").toString();
	}
}
