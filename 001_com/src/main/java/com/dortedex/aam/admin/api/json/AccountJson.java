/*
 * Describes a user account for the web client: identity fields, language, the tabs and roles that
 * grant access, and calendar settings, with every field except the language marked read-only in
 * the schema.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.GSCalendarJson;
import com.dortedex.aam.admin.enums.AamPermissionTabs;

import cz.nn.common.spring.web.security.json.RoleJson;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountJson {
    
    @Schema(accessMode = Schema.AccessMode.READ_ONLY, description = "User name")
    private String username;
    
    @Schema(accessMode = Schema.AccessMode.READ_ONLY, description = "Full name of the user")
    private String fullName;
    
    @Schema(accessMode = Schema.AccessMode.READ_ONLY, description = "Comment")
    private String comment;
    
    @Schema(description = "ISO 631-1 language for current user")
    private String language;
    
    /**
     * A Set, so each tab appears at most once; being read-only in the schema, clients receive it
     * but are not expected to send it.
     */
    @Schema(accessMode = Schema.AccessMode.READ_ONLY, description = "List of web tabs on which the user has access rights.")
    private Set<AamPermissionTabs> authorizedTabs;
    
    @ArraySchema(schema = @Schema(accessMode = Schema.AccessMode.READ_ONLY, description = "Roles of the user"))
    private Set<RoleJson> roles;
    
    @Schema(accessMode = Schema.AccessMode.READ_ONLY, description = "Calendar settings of the user.")
    private GSCalendarJson calendar;
}
