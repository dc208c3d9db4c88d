/*
 * A plain mutable record with Lombok getters and setters; id carries the mapper's IDENTITY Id
 * annotation, and every other field is a nullable Integer.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamPgAnnItemBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer pgannid;
    protected Integer sequence;
    protected Integer duration;
    protected Integer action;
    protected Integer tone;
    protected Integer fileid;

}
