/*
 * Mapped entity base for a site with a name, a UUID, an integer type and a nullable Boolean
 * enable3rdapi flag.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
public class AamSiteBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String name;
    protected UUID uuid;
    protected Integer type;
    protected Boolean enable3rdapi;
}
