/*
 * Mutable bean of seven fields with Lombok-generated getters, setters and toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class LicSourcesInstalledBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String description;
    protected String licenceid;
    protected LocalDateTime nextcheck;
    /**
     * state and type are raw Integers; no values are defined or checked here, and null is allowed.
     */
    protected Integer state;
    protected Integer type;
    protected LocalDateTime validto;
}
