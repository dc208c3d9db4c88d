/*
 * Builds the addresses of identity-server endpoints on the local host over HTTPS, with ports
 * derived from a configured base port. The protected port serves only client registration.
 * Introspection, authorize, authorize-handle, token and revoke all use the public port.
 */
package com.dortedex.aam.admin.util.usermanagement;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class IamDataProvider {

    /**
     * Injected from the oauth.iam.port.base property; every URI depends on it.
     */
    @Value("${oauth.iam.port.base}")
    private Integer iamPortBase;

    private static final String LOCALHOST = "https://localhost:";
    private static final String INTROSPECTION_ENDPOINT = "/v1/introspect";
    private static final String CLIENTS_ENDPOINT = "/v1/clients";
    private static final String AUTHORIZE_ENDPOINT = "/v1/authorize";
    private static final String AUTHORIZE_HANDLE_ENDPOINT = "/v1/authorize/handle";
    private static final String TOKEN_ENDPOINT = "/v1/token";
    private static final String REVOKE_ENDPOINT = "/v1/revoke";

    public String getIntrospectionUri(){
        return getIamPublicUri() + INTROSPECTION_ENDPOINT;
    }

    public String getRegistrationUri(){
        return getIamProtectedUri() + CLIENTS_ENDPOINT;
    }

    /**
     * Adds the given query parameters and encodes them, so reserved characters in parameter values
     * are percent-encoded in the returned string.
     */
    public String getAuthorizeUri(MultiValueMap<String, String> params){
        return UriComponentsBuilder.fromHttpUrl(getIamPublicUri() + AUTHORIZE_ENDPOINT)
                .queryParams(params)
                .encode()
                .toUriString();
    }

    public String getAuthorizeHandleUri(){
        return getIamPublicUri() + AUTHORIZE_HANDLE_ENDPOINT;
    }

    public String getTokenUri(){
        return getIamPublicUri() + TOKEN_ENDPOINT;
    }

    public String getRevokeUri(){
        return getIamPublicUri() + REVOKE_ENDPOINT;
    }

    /**
     * Example: with a base of 9000 the public port is 9032, and the protected port below is 9033.
     */
    private String getIamPublicUri(){
        return LOCALHOST + (iamPortBase + 32);
    }

    private String getIamProtectedUri(){
        return LOCALHOST + (iamPortBase + 33);
    }

}
