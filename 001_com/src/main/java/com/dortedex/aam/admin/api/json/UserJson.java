/*
 * Full user account view that adds ID, full name, SID, comment and roles to the inherited name and
 * domain flag. The second constructor copies the name, full name, comment and SID from a Windows
 * Netapi32 user record, and leaves id and roles for the caller to fill. When validated, roles must
 * be a non-empty list.
 */
package com.dortedex.aam.admin.api.json;

import com.sun.jna.platform.win32.Netapi32Util;

import cz.nn.common.spring.web.security.json.RoleJson;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class UserJson extends UserShortJson {
    @Schema(description = "Id of the user.", accessMode = Schema.AccessMode.READ_ONLY)
    private Integer id;
    @Schema(description = "The full name belonging to the user account.", accessMode = Schema.AccessMode.READ_ONLY)
    private String fullName;
    @Schema(description = "The System ID of the user account.", accessMode = Schema.AccessMode.READ_ONLY)
    private String sid;
    @NotEmpty
    @Schema(description = "Roles of the group.", requiredMode = Schema.RequiredMode.REQUIRED)
    private List<RoleJson> roles;
    @Schema(description = "Contains a comment associated with the user account.", accessMode = Schema.AccessMode.READ_ONLY)
    private String comment;

    public UserJson(boolean domain) {
        super(domain);
    }

    /**
     * domain is a boxed Boolean passed to a primitive boolean parameter, so it is unboxed here and
     * a null value throws NullPointerException.
     */
    public UserJson(Netapi32Util.UserInfo user, Boolean domain) {
        super(user.name, domain);
        fullName = user.fullName;
        comment = user.comment;
        sid = user.sidString;
    }
}
