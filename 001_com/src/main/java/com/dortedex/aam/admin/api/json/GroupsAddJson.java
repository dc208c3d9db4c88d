/*
 * Request that pairs a list of groups with the single roles list inherited from GroupUpdateJson.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lombok's all-args constructor covers only fields declared here, so it takes just groups; roles
 * must be set through the setter.
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class GroupsAddJson extends GroupUpdateJson {

    @NotEmpty
    @Schema(description = "List of groups.", requiredMode = Schema.RequiredMode.REQUIRED)
    private List<GroupShortJson> groups;
}
