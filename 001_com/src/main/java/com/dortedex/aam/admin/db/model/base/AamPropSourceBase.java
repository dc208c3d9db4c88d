/*
 * A mutable record with Lombok accessors and a no-argument constructor; besides the
 * IDENTITY-annotated id, it holds a UUID and several nullable Integer fields.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@RequiredArgsConstructor
public class AamPropSourceBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * uuid is a separate field from id, and nothing in this class assigns it.
     */
    protected UUID uuid;
    protected Integer propid;
    protected Integer sourceid;
    protected Integer volume;
    protected Integer enable;
    protected Integer mute;
    protected Integer priority;

}
