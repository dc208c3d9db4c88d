/*
 * Holds a port number and a range, both nullable; @ConstructorProperties lets Jackson create the
 * object through the two-argument constructor by property name.
 */
package com.dortedex.aam.admin.api.json;

import java.beans.ConstructorProperties;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PortJson {
    private Integer port;
    private Integer range;

    @ConstructorProperties({"port", "range"})
    public PortJson(final Integer port, final Integer range) {
        this.port = port;
        this.range = range;
    }
}
