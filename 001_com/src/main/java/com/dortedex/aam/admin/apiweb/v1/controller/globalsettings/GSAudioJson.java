/*
 * Holds audio transport settings and records which of them were assigned, so a partial update can
 * tell an omitted property from one sent as null. Lombok generates only getters here; each
 * hand-written setter first adds its matching Fields constant to dirtyFields, then stores the
 * value, and callers check isDirtyField before applying a property.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.util.EnumSet;

import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
public class GSAudioJson {

    /**
     * Each constant matches one property name, so each setter marks exactly its own property.
     */
    public enum Fields {
        tcpEnabled,
        tlsEnabled,
        tcpPort,
        tlsPort,
        certId,
        audioProfile,
        streamEncryptEnabled,
        outStreamPort,
        ttl,
        mCastRange,
        portRange
    }

    private Boolean tcpEnabled;

    private Boolean tlsEnabled;

    private Integer tcpPort;

    private Integer tlsPort;

    private Integer certId;

    private Integer audioProfile;

    private Boolean streamEncryptEnabled;

    /**
     * These bounds only take effect where bean validation runs on the object, and a null value
     * passes them.
     */
    @Min(value = 1024)
    @Max(value = 65535)
    private Integer outStreamPort;

    private Integer ttl;

    private MCastRangeJson mCastRange;

    private PortRangeJson portRange;

    /**
     * Kept out of JSON; the EnumSet ignores repeats, so setting a property twice still leaves one
     * entry.
     */
    @Getter
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        // True once the property's setter has run, even if it stored null; false on a freshly
        // constructed object.
        return dirtyFields.contains(field);
    }

    /**
     * Marks the field before assigning it, so the flag is set whatever value is passed.
     */
    public void setTcpEnabled(Boolean tcpEnabled) {
        this.dirtyFields.add(Fields.tcpEnabled);
        this.tcpEnabled = tcpEnabled;
    }

    public void setTlsEnabled(Boolean tlsEnabled) {
        this.dirtyFields.add(Fields.tlsEnabled);
        this.tlsEnabled = tlsEnabled;
    }

    public void setTcpPort(Integer tcpPort) {
        this.dirtyFields.add(Fields.tcpPort);
        this.tcpPort = tcpPort;
    }

    public void setTlsPort(Integer tlsPort) {
        this.dirtyFields.add(Fields.tlsPort);
        this.tlsPort = tlsPort;
    }

    public void setCertId(Integer certId) {
        this.dirtyFields.add(Fields.certId);
        this.certId = certId;
    }

    public void setAudioProfile(Integer audioProfile) {
        this.dirtyFields.add(Fields.audioProfile);
        this.audioProfile = audioProfile;
    }

    public void setStreamEncryptEnabled(Boolean streamEncryptEnabled) {
        this.dirtyFields.add(Fields.streamEncryptEnabled);
        this.streamEncryptEnabled = streamEncryptEnabled;
    }

    public void setOutStreamPort(Integer outStreamPort) {
        this.dirtyFields.add(Fields.outStreamPort);
        this.outStreamPort = outStreamPort;
    }

    public void setTtl(Integer ttl) {
        this.dirtyFields.add(Fields.ttl);
        this.ttl = ttl;
    }

    public void setMCastRange(MCastRangeJson mCastRange) {
        this.dirtyFields.add(Fields.mCastRange);
        this.mCastRange = mCastRange;
    }

    public void setPortRange(PortRangeJson portRange) {
        this.dirtyFields.add(Fields.portRange);
        this.portRange = portRange;
    }
}
