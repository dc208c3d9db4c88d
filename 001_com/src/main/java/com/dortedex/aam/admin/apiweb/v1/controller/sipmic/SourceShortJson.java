/*
 * Carries a short summary of a source (its id, name, type, category and enabled flag) as a mutable
 * bean. Lombok generates its accessors and no-argument constructor, so JSON mappers can fill it
 * field by field.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Short JSON object of a source.
 */
@Getter
@Setter
@NoArgsConstructor
public class SourceShortJson {
    private Integer id;
    private String name;
    private NetspkEAamSourceType type;
    private NetspkEAamSourceCategory category;
    private Boolean enabled;
}
