/*
 * Lists numeric ids of users and of groups to take out of a role; either list stays null when its
 * property is absent.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class RoleRemoveMemberJson {
    @Schema(description = "Ids of users to remove from role.")
    private List<Integer> users;

    @Schema(description = "Ids of users to remove from role.")
    private List<Integer> groups;
}
