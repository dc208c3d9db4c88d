/*
 * Describes an asynchronous job: its UUID, its creation and modification timestamps and its expiry
 * period as ISO 8601 strings, a status with an active flag, a cancel request, an operation name,
 * lock names, and free-form request and result JSON. Every setter records its field in
 * dirtyFields, which Jackson ignores, so code can tell which properties were supplied. Lombok
 * equality compares the data fields and leaves dirtyFields out, so two jobs with the same values
 * are equal no matter which setters filled them.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.util.AsyncJobStatus;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class JobJson {

    @Schema(description = "ID of the job (UUID)")
    private UUID id;

    @Schema(description = "Job creation timestamp (ISO8601 format)")
    private String createdAt;

    @Schema(description = "Job last modification timestamp (ISO8601 format)")
    private String modifiedAt;

    @Schema(description = "Job expiration time interval (ISO8601 time period format)")
    private String expireIn;

    @Schema(description = "Job status: CREATED, RUNNING, CANCELED, FINISHED, EXPIRED")
    private AsyncJobStatus status;

    /**
     * Stored on its own, and setStatus does not change it. The schema rule (true for CREATED or
     * RUNNING) holds only if whoever fills the object sets both fields.
     */
    @Schema(description = "True, if the job status is CREATED or RUNNING")
    private boolean active;

    /**
     * Boxed, so null can mean that no cancel request was given, unlike active, which defaults to
     * false.
     */
    @Schema(description = "Job cancel request")
    private Boolean cancel;

    @Schema(description = "Operation name")
    private String operation;

    @Schema(description = "Set of lock names")
    private Set<String> locks;

    /**
     * JsonNode accepts any JSON value, whether object, array or scalar, without a fixed schema.
     */
    @Schema(description = "Free JSON of the request info")
    private JsonNode requestInfo;

    @Schema(description = "Free JSON of the result info")
    private JsonNode resultInfo;

    /**
     * Left out of equals and hashCode so the tracking state does not affect comparison. The set
     * only grows, since no method here removes an entry.
     */
    @JsonIgnore
    @EqualsAndHashCode.Exclude
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(UUID id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setCreatedAt(String createdAt) {
        dirtyFields.add(Fields.createdAt);
        this.createdAt = createdAt;
    }

    public void setModifiedAt(String modifiedAt) {
        dirtyFields.add(Fields.modifiedAt);
        this.modifiedAt = modifiedAt;
    }

    public void setExpireIn(String expireIn) {
        dirtyFields.add(Fields.expireIn);
        this.expireIn = expireIn;
    }

    public void setStatus(AsyncJobStatus status) {
        dirtyFields.add(Fields.status);
        this.status = status;
    }

    /**
     * Marks the field dirty even for false, so an explicit false can be told apart from the
     * default.
     */
    public void setActive(boolean active) {
        dirtyFields.add(Fields.active);
        this.active = active;
    }

    public void setCancel(Boolean cancel) {
        dirtyFields.add(Fields.cancel);
        this.cancel = cancel;
    }

    public void setOperation(String operation) {
        dirtyFields.add(Fields.operation);
        this.operation = operation;
    }

    public void setLocks(Set<String> locks) {
        dirtyFields.add(Fields.locks);
        this.locks = locks;
    }

    public void setRequestInfo(JsonNode requestInfo) {
        dirtyFields.add(Fields.requestInfo);
        this.requestInfo = requestInfo;
    }

    public void setResultInfo(JsonNode resultInfo) {
        dirtyFields.add(Fields.resultInfo);
        this.resultInfo = resultInfo;
    }

    public enum Fields {
        id,
        createdAt,
        modifiedAt,
        expireIn,
        status,
        active,
        cancel,
        operation,
        locks,
        requestInfo,
        resultInfo
        ;
    }
}
