/*
 * Request body that carries only the roles for a group; @NotEmpty makes validation reject a
 * missing or empty list, and GroupsAddJson extends it.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.common.spring.web.security.json.RoleJson;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class GroupUpdateJson {

    @NotEmpty
    @Schema(description = "Roles of the group.", requiredMode = Schema.RequiredMode.REQUIRED)
    private List<RoleJson> roles;
}
