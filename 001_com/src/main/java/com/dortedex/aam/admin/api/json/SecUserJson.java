/*
 * Describes a user account with id, display name, login and password, each boxed or a String, so
 * null means empty. Every setter adds its Fields constant to dirtyFields before assigning, so
 * isDirtyField reports which properties were set, including ones set to null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
public class SecUserJson {
    @Schema(description = "Id of user")
    @Getter
    private Integer id;
    @Schema(description = "Name of user")
    @Getter
    private String name;
    @Schema(description = "Username")
    @Getter
    private String login;
    @Schema(description = "Password")
    @Getter
    private String password;
    /**
     * Final, so the reference never changes, but the set itself stays mutable and the getter
     * returns it as is.
     */
    @JsonIgnore
    @Getter
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields fieldName) {
        return dirtyFields.contains(fieldName);
    }

    public enum Fields {
        id,
        name,
        login,
        password
    }

    public void setId(Integer id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setLogin(String login) {
        dirtyFields.add(Fields.login);
        this.login = login;
    }

    public void setPassword(String password) {
        dirtyFields.add(Fields.password);
        this.password = password;
    }

}
