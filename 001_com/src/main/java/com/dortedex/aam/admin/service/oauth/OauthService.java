/*
 * Declares four OAuth operations: authorization handling, authorization, token and revocation.
 * Each takes request parameters as a multi-value map and returns a response with an unspecified
 * body type.
 */
package com.dortedex.aam.admin.service.oauth;

import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

public interface OauthService {
    ResponseEntity<?> authorizeHandle(
        MultiValueMap<String, Object> paramMap
    );

    ResponseEntity<?> authorize(
        MultiValueMap<String, String> paramMap
    );
    ResponseEntity<?> token(
        MultiValueMap<String, String> paramMap
    );
    ResponseEntity<?> revoke(
        MultiValueMap<String, Object> paramMap
    );
}
