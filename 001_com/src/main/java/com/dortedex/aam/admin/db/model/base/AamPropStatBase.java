/*
 * A mutable record with Lombok getters, setters and toString; the Id annotation sits on propid, so
 * this record has no field named id.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AamPropStatBase {

    @Id(type = IdType.IDENTITY)
    protected Integer propid;

    protected Integer parentid;
    protected Integer parenttype;
    protected Integer audioprofileid;
    protected Integer enable;
    protected Integer mute;
    protected Integer stats;
    protected Integer mcast;

}
