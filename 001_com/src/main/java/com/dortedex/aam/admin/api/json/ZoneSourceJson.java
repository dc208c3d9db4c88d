/*
 * Holds one zone source for create and update requests and records which properties a setter has
 * assigned, so update code can tell an omitted value from one explicitly set, even to null.
 * Getters come from Lombok; each hand-written setter adds its Fields constant to the dirty set
 * before storing the value, and isDirtyField queries that set.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.SchedulerJson;
import com.dortedex.aam.admin.validation.annotation.SourceExists;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class ZoneSourceJson {
  @Schema(description = "ID of the zone source (read-only)", accessMode = Schema.AccessMode.READ_ONLY)
  Integer id;
  @Schema(description = "ID of the source")
  @SourceExists
  int sourceId;
  @Schema(description = "Priority group: HIGH, MEDIUM or LOW")
  SourcePriorityGroup priorityGroup;
  @Schema(description = "State of device")
  NetspkEAamDefaultBool enabled;
  @Schema(description = "True if source is muted")
  NetspkEAamDefaultBool muted;
  @Schema(description = "True if source is queueable")
  Boolean queueable;

  @ArraySchema(schema = @Schema(description = "Schedulers with source", accessMode = Schema.AccessMode.READ_ONLY))
  List<SchedulerJson> schedulers;

  @Schema(description = "Source", accessMode = Schema.AccessMode.READ_ONLY)
  SourceJson source;

  // Fields explicitly assigned through a setter
  @JsonIgnore
  private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

  /**
   * Excluded from JSON so the dirty-tracking state never appears in request or response bodies.
   */
  @JsonIgnore
  public boolean isDirtyField(Fields field) {
    return dirtyFields.contains(field);
  }


  /**
   * Fields marked read-only in the schema still get setters, and each one marks its field dirty
   * just like the writable ones.
   */
  public void setId(Integer id) {
    dirtyFields.add(Fields.id);
    this.id = id;
  }

  public void setSourceId(int sourceId) {
    dirtyFields.add(Fields.sourceId);
    this.sourceId = sourceId;
  }

  public void setPriorityGroup(SourcePriorityGroup priorityGroup) {
    dirtyFields.add(Fields.priorityGroup);
    this.priorityGroup = priorityGroup;
  }

  public void setEnabled(NetspkEAamDefaultBool enabled) {
    dirtyFields.add(Fields.enabled);
    this.enabled = enabled;
  }

  public void setMuted(NetspkEAamDefaultBool muted) {
    dirtyFields.add(Fields.muted);
    this.muted = muted;
  }

  public void setQueueable(Boolean queueable) {
    dirtyFields.add(Fields.queueable);
    this.queueable = queueable;
  }

  public void setSource(SourceJson source) {
    dirtyFields.add(Fields.source);
    this.source = source;
  }

  public void setSchedulers(List<SchedulerJson> schedulers) {
    dirtyFields.add(Fields.schedulers);
    this.schedulers = schedulers;
  }

  /**
   * Constants mirror the field names one to one and serve as keys in the dirty set.
   */
  public enum Fields {
    id, sourceId, priorityGroup, enabled, muted, queueable, source, schedulers
  }
}
