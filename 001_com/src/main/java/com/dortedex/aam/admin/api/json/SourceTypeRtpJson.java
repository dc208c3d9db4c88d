/*
 * Carries the settings of an RTP source between the API and the service layer: listening port,
 * optional multicast group and origin peer filters, latency, dropout time and payload types. Each
 * setter records its field in dirtyFields and then stores the value. After deserialization, a
 * caller can ask isDirtyField which properties the request actually contained and apply only
 * those. A null payloadTypes list is left out of serialized output.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

/**
 * Definition of data kept by source type RTP
 */
@Getter
public class SourceTypeRtpJson {

    @Schema(example = "4343", description = "Maximum time of data drop out when source is pronounced as inactive")
    private Integer dropoutTime;
    @Schema(example = "244.32.43.22", description = "UDP requested multicast group if valid IP address")
    private String multicastIpAddr;
    @Schema(example = "1234", description = "UDP listening port")
    private Integer listeningPort;
    @Schema(example = "11.20.10.20", description = "Used for verification peer data stream if valid IP address")
    private String originIpAddr;
    @Schema(example = "2233", description = "Used for verification peer UDP port of data stream if not 0")
    private Integer originPort;
    @Schema(description = "Nested RTP payload type JSON")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<RtpPayloadTypeJson> payloadTypes;
    @Schema(example = "40", description = "Used for setting delay on RTP stream. Possible values 40-160 ms")
    private Integer latency;
    /**
     * Both use flags are primitive booleans, so an absent property reads as false; only the dirty
     * set tells an omitted flag apart from an explicit false.
     */
    @Schema(example = "false", description = "Related to multicastIpAddr. When false then such address will not be used")
    private boolean useMulticastIpAddr;
    @Schema(example = "false", description = "Related to originIpAddr. When false then such address will not be used")
    private boolean useOriginIpAddr;

    /**
     * Holds the properties written through a setter. It starts empty and only grows, because
     * nothing here removes entries. It is excluded from JSON, so it is never read from or written
     * to a request or response.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    /**
     * Returns true once the matching setter has run, even with a null value: {"latency": null}
     * marks latency dirty and leaves it null, while {} leaves it clean.
     */
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * Every setter marks its field before assigning. A value written without going through a
     * setter is not recorded in the dirty set.
     */
    public void setDropoutTime(Integer dropoutTime) {
        dirtyFields.add(Fields.dropoutTime);
        this.dropoutTime = dropoutTime;
    }

    public void setMulticastIpAddr(String multicastIpAddr) {
        dirtyFields.add(Fields.multicastIpAddr);
        this.multicastIpAddr = multicastIpAddr;
    }

    public void setListeningPort(Integer listeningPort) {
        dirtyFields.add(Fields.listeningPort);
        this.listeningPort = listeningPort;
    }

    public void setOriginIpAddr(String originIpAddr) {
        dirtyFields.add(Fields.originIpAddr);
        this.originIpAddr = originIpAddr;
    }

    public void setOriginPort(Integer originPort) {
        dirtyFields.add(Fields.originPort);
        this.originPort = originPort;
    }

    public void setPayloadTypes(List<RtpPayloadTypeJson> payloadTypes) {
        dirtyFields.add(Fields.payloadTypes);
        this.payloadTypes = payloadTypes;
    }

    public void setUseMulticastIpAddr(boolean useMulticastIpAddr) {
        dirtyFields.add(Fields.useMulticastIpAddr);
        this.useMulticastIpAddr = useMulticastIpAddr;
    }

    public void setUseOriginIpAddr(boolean useOriginIpAddr) {
        dirtyFields.add(Fields.useOriginIpAddr);
        this.useOriginIpAddr = useOriginIpAddr;
    }

    public void setLatency(Integer latency) {
        dirtyFields.add(Fields.latency);
        this.latency = latency;
    }

    /**
     * Constant names match the property names exactly, so each constant identifies the setter that
     * marks it.
     */
    public enum Fields {
        dropoutTime,
        multicastIpAddr,
        listeningPort,
        originIpAddr,
        originPort,
        payloadTypes,
        latency,
        useMulticastIpAddr,
        useOriginIpAddr
    }
}
