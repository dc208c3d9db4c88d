/*
 * Mutable bean of six fields with a no-args constructor and Lombok accessors, but no toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class MediaNetSourceEntryBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected LocalDateTime actualized;
    protected Integer bitrate;
    protected Integer protocol;
    /**
     * sourceid is a plain Integer; nothing here ties it to any other object.
     */
    protected Integer sourceid;
    protected String url;
}
