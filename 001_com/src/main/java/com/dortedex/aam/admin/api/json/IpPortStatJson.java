/*
 * Holds one IP port statistic entry: node and address ids, protocol, port, range, an ownership
 * flag and an update count, all boxed so any of them may be null.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class IpPortStatJson {

    @Schema(description = "Id of ipPortStat as returned by /webapi/v1/ipPortStat")
    private Integer id;

    @Schema(description = "Node ID")
    private Integer nodeId;

    @Schema(description = "Address ID")
    private Integer addrId;

    @Schema(description = "Protocol")
    private Integer protocol;

    @Schema(description = "Used port")
    private Integer port;

    @Schema(description = "Range of IP")
    private Integer range;

    @Schema(description = "Own")
    private Boolean own;

    @Schema(description = "Update count")
    private Integer update;

    /**
     * Assigns all eight values in declaration order without checks, so nulls pass through. The
     * no-args constructor plus setters gives Jackson a way to build the object from input.
     */
    public IpPortStatJson(Integer id, Integer nodeId, Integer addrId, Integer protocol, Integer port, Integer range,
            Boolean own, Integer update) {
        this.id = id;
        this.nodeId = nodeId;
        this.addrId = addrId;
        this.protocol = protocol;
        this.port = port;
        this.range = range;
        this.own = own;
        this.update = update;
    }
}
