/*
 * Bean with a no-args constructor and accessors, but no toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class MediaNetSourceBase {
    @Id(type = IdType.IDENTITY)
    private Integer id;
    private String url;
    private Integer delay;
    /**
     * Only prefquality is protected; subclasses reach id, url and delay only through the generated
     * accessors.
     */
    protected Integer prefquality;
}
