/*
 * Holds an inclusive UDP port range for RTP. With the examples 10000 to 10999, it spans 1000
 * ports.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaRtpInterfaceJson {

    @Schema(description = "First UDP port of the RTP port range", example = "10000")
    private Integer udpFrom;

    @Schema(description = "Last UDP port of the RTP port range", example = "10999")
    private Integer udpTo;
}
