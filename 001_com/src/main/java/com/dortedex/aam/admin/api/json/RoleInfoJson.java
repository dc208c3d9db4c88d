/*
 * Extends the RoleJson role view with read-only lists of the users and groups in the role, the
 * permissions mapped to it and the web tabs it may open. Lombok generates plain getters, setters
 * and a no-argument constructor; there is no change tracking here.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.enums.AamPermissionTabs;

import cz.nn.common.spring.web.security.json.RoleJson;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class RoleInfoJson extends RoleJson{
    @Schema(description = "List of users in role.", accessMode = Schema.AccessMode.READ_ONLY)
    private List<UserJson> users;
    @Schema(description = "List of groups in role.", accessMode = Schema.AccessMode.READ_ONLY)
    private List<GroupJson> groups;
    /**
     * Held as a Set, so each permission appears at most once.
     */
    @Schema(description="List of permission mapped to the role.", accessMode = Schema.AccessMode.READ_ONLY)
    private Set<SecEPermission> permissions;
    @Schema(description="List of web tabs on which the role has access to.", accessMode = Schema.AccessMode.READ_ONLY)
    private Set<AamPermissionTabs> authorizedTabs;
}
