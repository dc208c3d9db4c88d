/*
 * Holds proxy access type, host and port, and records which of them were assigned. Each setter
 * adds its Fields constant to dirtyFields before storing the value, so isDirtyField separates
 * omitted properties from explicit nulls.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetEProxyAccess;

import java.util.EnumSet;

import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
public class GSProxyJson {

    public enum Fields {
        accessType,
        host,
        port
    }

    private NetEProxyAccess accessType;

    private String host;

    private Integer port;

    /**
     * Final, so the set itself is never replaced; it starts empty, so isDirtyField is false until
     * a setter runs.
     */
    @JsonIgnore
    private final EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setAccessType(NetEProxyAccess accessType) {
        this.dirtyFields.add(Fields.accessType);
        this.accessType = accessType;
    }

    public void setHost(String host) {
        this.dirtyFields.add(Fields.host);
        this.host = host;
    }

    public void setPort(Integer port) {
        this.dirtyFields.add(Fields.port);
        this.port = port;
    }

}
