/*
 * Adds target physical zones to the inherited AudioSessionPlayFile properties. zoneIds is a List,
 * so the order and any duplicate ids from the JSON are kept.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.opinterface;

import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionPlayFile;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Files to play on the server into the given physical zones.
 */
@Getter
@Setter
public class PlayFileJson extends AudioSessionPlayFile {

    @ArraySchema(schema = @Schema(description = "IDs of physical zones"))
    private List<Integer> zoneIds;
}
