/*
 * A mutable record with Lombok getters, setters and a toString that lists every field; id is
 * marked with the mapper's IDENTITY Id annotation.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AamPropBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected UUID uuid;
    protected Integer objectid;
    protected Integer objecttype;
    protected Integer stats;
    protected Integer enable;
    protected Integer mute;
    /**
     * This flag is the only boxed Boolean here; the other state fields are Integer, and all of
     * them can hold null as well as a value.
     */
    protected Boolean muteenable;
    protected Integer mcast;
    protected Integer mcastport;
    protected Integer mcastttl;
    protected Integer crypt;
    protected Integer audioprofileid;

}
