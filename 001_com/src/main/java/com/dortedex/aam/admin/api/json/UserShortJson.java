/*
 * Minimal user identity: an account name that must be non-null on validation, plus a domain flag.
 * Lombok supplies the no-arg and (username, domain) constructors; the extra constructor sets only
 * domain.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class UserShortJson {
    @NotNull
    @Schema(description = "The name of the user account.", requiredMode = Schema.RequiredMode.REQUIRED)
    private String username;

    @Schema(description = "True if user is from domain.", requiredMode = Schema.RequiredMode.REQUIRED)
    private boolean domain;

    public UserShortJson(boolean domain) {
        this.domain = domain;
    }
}
