/*
 * Minimal group identity, a name and a domain flag, built directly or from a group returned by the
 * JNA Netapi32Util Windows wrapper.
 */
package com.dortedex.aam.admin.api.json;

import com.sun.jna.platform.win32.Netapi32Util;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class GroupShortJson {

    @Schema(description = "The name of the group.", requiredMode = Schema.RequiredMode.REQUIRED)
    private String name;

    @Schema(description = "True if group is from domain.", requiredMode = Schema.RequiredMode.REQUIRED)
    private boolean domain;

    public GroupShortJson(String name, boolean domain) {
        this(domain);
        this.name = name;
    }

    public GroupShortJson(boolean domain) {
        this.domain = domain;
    }

    /**
     * Copies only the name from the Windows group; the domain flag comes from the caller, not from
     * the group.
     */
    public GroupShortJson(Netapi32Util.Group group, boolean domain) {
        this(domain);
        this.name = group.name;
    }
}
