/*
 * JSON model of an RTP destination: the destination address, source and destination ports, the
 * audio codec with its payload type, and the ids of content zones that use it. Every field is a
 * boxed type or a list, so each one may be null when it is left out of the JSON.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.rtpdestination;

import com.dortedex.aam.admin.apiweb.v1.controller.source.AudioCodecEnum;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RtpDestinationJson {
    @Schema(description = "Id of fRTP destination")
    private Integer id;
    @Schema(description = "Name of fRTP destination")
    private String name;
    @Schema(description = "Destination address")
    private String destAddress;
    @Schema(description = "Source port")
    private Integer sourcePort;
    @Schema(description = "Destination port")
    private Integer destPort;
    @Schema(description = "Used audio codec")
    private AudioCodecEnum audioCodec;
    @Schema(description = "Audio codec payload type")
    private Integer audioCodecPt;
    @Schema(description = "True if RTP destination is used in zone")
    private Boolean usedInManyZones;
    @ArraySchema(
            schema = @Schema(description = "Ids of content zones where the RTP destination is used")
    )
    private List<Integer> contentZoneIds;


}
