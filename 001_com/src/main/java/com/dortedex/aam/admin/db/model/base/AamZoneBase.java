/*
 * Mapped entity base for a zone with a UUID, site id, type, name, apipriority and clientid.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The no-argument constructor leaves all fields null, and no toString is generated.
 */
@NoArgsConstructor
@Getter @Setter
public class AamZoneBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected UUID uuid;
    protected Integer siteid;
    protected Integer type;
    protected String name;
    protected Integer apipriority;
    protected String clientid;
}
