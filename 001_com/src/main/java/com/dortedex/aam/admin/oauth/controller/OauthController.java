/*
 * Exposes the OAuth2 endpoints under /oauth/v1: client registration, token issue, revocation, and
 * the authorize step with its form handler. Each handler passes the raw request map to
 * OauthService or IamClientService and returns their ResponseEntity, so status and body come from
 * the services. Only registerClient reshapes the response. Only revoke touches the token
 * introspector, clearing its cache before delegating.
 */
package com.dortedex.aam.admin.oauth.controller;

import com.dortedex.aam.admin.api.json.IamClientData;
import com.dortedex.aam.admin.config.oauth2.CustomOpaqueTokenIntrospector;
import com.dortedex.aam.admin.service.oauth.IamClientService;
import com.dortedex.aam.admin.service.oauth.OauthService;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * Implementation of OAuth2 Spec
 *
 */
@RestController
@RequestMapping("/oauth/v1")
public class OauthController {
    private final OauthService oauthService;
    private final IamClientService iamClientService;
    private final CustomOpaqueTokenIntrospector customOpaqueTokenIntrospector;

    /**
     * Spring supplies all three collaborators through this constructor, and the final fields fix
     * them for the controller's lifetime.
     */
    public OauthController(OauthService oauthService, IamClientService iamClientService,
                           CustomOpaqueTokenIntrospector customOpaqueTokenIntrospector) {
        this.oauthService = oauthService;
        this.iamClientService = iamClientService;
        this.customOpaqueTokenIntrospector = customOpaqueTokenIntrospector;
    }

    /**
     * Takes the registration JSON as an untyped map, so any field set reaches the service
     * unchecked by this layer.
     */
    @PostMapping(value = "clients", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<IamClientData> registerClient(@RequestBody Map<String, Object> body){
        // A non-success service response is passed back as-is; otherwise only the body is kept and
        // the caller gets 201 Created.
        ResponseEntity<IamClientData> responseEntity = iamClientService.registerClient(body);
        if (!responseEntity.getStatusCode().is2xxSuccessful()) {
            return responseEntity;
        }
        return new ResponseEntity<>(responseEntity.getBody(), HttpStatus.CREATED);
    }

    @PostMapping(value = "token", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
    public ResponseEntity<?> token(@RequestParam MultiValueMap<String, String> allRequestParams){
        return oauthService.token(allRequestParams);
    }

    /**
     * Reads the form-urlencoded body into a MultiValueMap, which Spring's form converter supports,
     * instead of binding request parameters.
     */
    @PostMapping(value = "revoke", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
    public ResponseEntity<?> revoke(@RequestBody MultiValueMap<String, Object> allRequestParams){
        // The eviction runs on every call before the revoke is attempted, so the cache is cleared
        // even when revocation then fails.
        customOpaqueTokenIntrospector.tokenCacheEvict();
        return oauthService.revoke(allRequestParams);
    }

    /**
     * GET request, so the authorization parameters arrive in the query string and are forwarded
     * unchanged.
     */
    @GetMapping(value = "authorize", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> authorize(@RequestParam MultiValueMap<String, String> allRequestParams){
        return oauthService.authorize(allRequestParams);
    }

    /**
     * Receives the submitted authorize form as a body map, in the same way as revoke.
     */
    @PostMapping(value = "authorize/handle", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
    public ResponseEntity<?> authorizeHandle(@RequestBody MultiValueMap<String, Object> paramMap){
        return oauthService.authorizeHandle(paramMap);
    }
}
