/*
 * Carries a multicast IP range through the API as two address strings, with Lombok accessors, a
 * no-argument constructor for JSON binding and a toString that shows both ends.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Multicast range struct to expose multicast IP range to API.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class MCastRangeJson {
    @Schema(description = "IP address defining start of range")
    private String startIPAddress;

    @Schema(description = "IP address defining end of range")
    private String endIPAddress;
}
