/*
 * Adds a users list, which must be non-empty, to the inherited roles list, so one request carries
 * several users next to a single roles list. The Lombok all-args constructor covers only users;
 * roles must be set through the setter.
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
 * Entity of a list of users to add.
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class UsersAddJson extends UserUpdateJson {

    @NotEmpty
    @Schema(description = "List of users.", requiredMode = Schema.RequiredMode.REQUIRED)
    private List<UserShortJson> users;
}
