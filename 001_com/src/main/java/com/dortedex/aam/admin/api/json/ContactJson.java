/*
 * Holds the content and system contacts, each a ContactData. It tracks through dirtyFields which
 * of the two setters have run, even when they were given null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Getter
public class ContactJson {

    @Schema(description = "The person to contact regarding content", contains = ContactData.class)
    private ContactData content;

    @Schema(description = "The person to contact regarding the audio system", contains = ContactData.class)
    private ContactData system;

    @JsonIgnore
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * These constants are uppercase, unlike the property names, so callers must query CONTENT or
     * SYSTEM.
     */
    public enum Fields {
        CONTENT,
        SYSTEM
    }

    public void setContent(ContactData content) {
        this.dirtyFields.add(Fields.CONTENT);
        this.content = content;
    }

    public void setSystem(ContactData system) {
        this.dirtyFields.add(Fields.SYSTEM);
        this.system = system;
    }
}
