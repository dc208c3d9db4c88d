/*
 * Plain holder for client registration data. The snake_case field names become the JSON property
 * names directly, and Lombok generates getters, setters and both constructors.
 */
package com.dortedex.aam.admin.api.json;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class IamClientData {
    private String client_id;
    private List<String> grant_types;
    private String application_type;
    private String client_name;
    private String client_description;
    private String token_endpoint_auth_method;
    private String client_secret;
    /**
     * Kept as a String, so the expiry value passes through without any parsing.
     */
    private String client_secret_expires_at;
    private List<String> redirect_uris;
    private List<String> response_types;
}
