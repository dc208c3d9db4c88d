/*
 * Describes the server to operational API clients: site and node names, product version, supported
 * API versions, web interface addresses and port, locale, time zone and licence state. It is a
 * plain mutable bean with a no-argument constructor and Lombok accessors, so callers create it
 * empty and fill each field through setters.
 */
package com.dortedex.aam.admin.operationalapi.serverinfo;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
@Schema(description = "Server info object")
public class ServerInfo {

    @Schema(description = "Name of the site as defined by user", example = "My site", defaultValue = "")
    String siteName;

    @Schema(description = "Name of the server machine node", example = "node01.example")
    String serverName;

    @Schema(description = "Version of the Aam PRO", example = "4.7.17")
    String serverVersion;

    @ArraySchema(schema = @Schema(description = "Supported versions of the Aam PRO operational API", example = "1.0"))
    List<String> apiVersions;

    @ArraySchema(schema = @Schema(description = "IP addresses of the web interface of the active Aam PRO server node", example = "10.0.21.123"))
    List<String> serverIps;

    /**
     * A boxed Integer, so it stays null until a port is set.
     */
    @Schema(description = "HTTPS port of the web interface of the active Aam PRO server node", example = "443")
    Integer serverPort;

    @Schema(description = "Locale of the server", example = "en_US")
    String locale;

    @Schema(description = "Time Zone of the server", example = "T+04:00")
    String timeZone;

    /**
     * A primitive boolean, so it reads false until set; trialActive behaves the same way.
     */
    @Schema(description = "Whether the installed licence is valid")
    boolean licensingStatus;

    /**
     * A LocalDateTime carries no zone or offset of its own.
     */
    @Schema(description = "End of the installed licence")
    LocalDateTime licenseUntil;

    @Schema(description = "Whether a valid trial licence is installed")
    boolean trialActive;

}
