/*
 * Credentials and status of one SIP server client. Lombok provides the getters, and every setter
 * is hand-written to record its field in dirtyFields before assigning it. isDirtyField then shows
 * which properties a deserialized request contained, including ones set to null or false. The
 * class-level SipClientCreate annotation attaches that validation constraint to the whole object.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipserver;

import com.dortedex.aam.admin.validation.annotation.SipClientCreate;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

/**
 * JSON object for managing credentials for Clients of SIP server.
 */
@SipClientCreate
@Getter
public class SipServerClientJson {

    @Schema(description = "ID of the client.", example = "133")
    Integer id;
    @Schema(description = "Client nice name.", example = "client 133")
    String name;
    @Schema(description = "User ID of the client.", example = "010133")
    String userId;
    @Schema(description = "Client’s username for login.", example = "login1")
    String login;
    /**
     * In JSON this property is named changePassword, while the Fields constant keeps the Java name
     * passwordChange. Primitive, so it reads false when absent.
     */
    @Schema(description = "Always false.", example = "false")
    @JsonProperty("changePassword")
    boolean passwordChange;
    @Schema(description = "Always null.")
    String password;
    @Schema(description = "Registration info or null, if the client is not registered.")
    String registeredInfo;
    /**
     * Primitive: an omitted property reads false, so check isDirtyField(Fields.disabled) before
     * treating false as a request to enable.
     */
    @Schema(description = "True, if client is disabled", example = "false")
    boolean disabled;

    public enum Fields {
        id,
        name,
        userId,
        login,
        passwordChange,
        password,
        registeredInfo,
        disabled
    }

    /**
     * Excluded from JSON and empty at construction. This class has no public add or remove method,
     * so only the setters below can mark fields.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public void setId(Integer id) {
        this.dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        this.dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setUserId(String userId) {
        this.dirtyFields.add(Fields.userId);
        this.userId = userId;
    }

    public void setLogin(String login) {
        this.dirtyFields.add(Fields.login);
        this.login = login;
    }

    public void setPasswordChange(boolean passwordChange) {
        this.dirtyFields.add(Fields.passwordChange);
        this.passwordChange = passwordChange;
    }

    public void setPassword(String password) {
        this.dirtyFields.add(Fields.password);
        this.password = password;
    }

    public void setRegisteredInfo(String registeredInfo) {
        this.dirtyFields.add(Fields.registeredInfo);
        this.registeredInfo = registeredInfo;
    }

    /**
     * Marks the field even when the value is unchanged, so a request carrying disabled=false
     * counts as dirty.
     */
    public void setDisabled(boolean disabled) {
        this.dirtyFields.add(Fields.disabled);
        this.disabled = disabled;
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }
}
