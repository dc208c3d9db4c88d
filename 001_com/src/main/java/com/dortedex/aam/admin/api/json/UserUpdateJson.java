/*
 * Body for changing a user's roles. The roles list must be non-null and contain at least one entry
 * to pass validation, and UsersAddJson inherits it.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.common.spring.web.security.json.RoleJson;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Entity of an user to update.
 */
@NoArgsConstructor
@Getter
@Setter
public class UserUpdateJson {

    @NotEmpty
    @Schema(description = "Roles of the user.", requiredMode = Schema.RequiredMode.REQUIRED)
    private List<RoleJson> roles;
}
