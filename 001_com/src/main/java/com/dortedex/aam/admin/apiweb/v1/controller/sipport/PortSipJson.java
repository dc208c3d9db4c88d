/*
 * SIP port settings: registration expiry bounds, whether authorisation is required, the TCP, UDP
 * and TLS port numbers with an on/off flag per transport, and the domain. Lombok generates all
 * accessors.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * JSON object for managing properties of sip port.
 */
@Getter
@Setter
@NoArgsConstructor
public class PortSipJson {

    private Integer minExpiry;
    private Integer maxExpiry;
    private Boolean requireAuthorisation;
    private Integer sipTcpPort;
    private Integer sipUdpPort;
    private Integer sipTlsPort;
    private Boolean tcp;
    private Boolean udp;
    private Boolean tls;
    private String domain;
}
