/*
 * Names the source a scheduler plays: a source id, a library item for single-file schedulers, its
 * priority group and a read-only source type. There is no change tracking. Lombok supplies
 * accessors, a no-argument constructor and a four-argument constructor.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.validation.annotation.SourceExists;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SchedulerSourceJson {
    @Schema(description = "ID of source", example = "123")
    @SourceExists(required = false)
    private Integer sourceId;

    @Schema(description = "Detail of the playing single file. Filled only for PLAYFILE type schedulers. When setting file only id is relevant.")
    private LibraryItemJson libraryItem;

    @Schema(description = "Priority group of source.", implementation = SourcePriorityGroup.class, example = "MEDIUM")
    private SourcePriorityGroup priorityGroup;

    @Schema(description = "Type of sources", implementation = NetspkEAamSourceType.class, accessMode = Schema.AccessMode.READ_ONLY)
    private NetspkEAamSourceType sourceType;

    /**
     * Covers the three writable properties and leaves sourceType null; the Lombok all-arguments
     * constructor is the one that sets all four.
     */
    public SchedulerSourceJson(Integer sourceId, LibraryItemJson libraryItem, SourcePriorityGroup priorityGroup) {
        this.sourceId = sourceId;
        this.libraryItem = libraryItem;
        this.priorityGroup = priorityGroup;
    }
}
