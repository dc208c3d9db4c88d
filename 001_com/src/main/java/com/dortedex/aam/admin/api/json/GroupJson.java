/*
 * Full group representation that adds an id, a system id, a comment, roles and a default flag to
 * the name and domain flag inherited from GroupShortJson. Both constructors pass only the name and
 * domain flag to the parent; the other fields are filled through the Lombok setters.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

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
public class GroupJson extends GroupShortJson {

    @Schema(description = "The ID of the group.", accessMode = Schema.AccessMode.READ_ONLY)
    private Integer id;

    @Schema(description = "The System ID of the group.", accessMode = Schema.AccessMode.READ_ONLY)
    private String sid;

    @Schema(description = "Contains a comment associated with the group.", accessMode = Schema.AccessMode.READ_ONLY)
    private String comment;

    @NotEmpty
    @Schema(description = "Roles of the group.", requiredMode = Schema.RequiredMode.REQUIRED)
    private List<RoleJson> roles;

    /**
     * NON_NULL leaves the flag out of the JSON when it is null, so only groups where it was set
     * carry it.
     */
    @Schema(description = "True when it's a predefined group which can't be deleted", accessMode = Schema.AccessMode.READ_ONLY)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean isDefault;

    public GroupJson(String name, boolean domain) {
        super(name, domain);
    }

    public GroupJson(boolean domain) {
        super(domain);
    }
}
