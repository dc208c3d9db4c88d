/*
 * Bean with an IDENTITY id, a nodeid and a name, and a no-args constructor; no toString is
 * generated.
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
public class MediaHwEndpointBase {
    /**
     * The fields are private, so subclasses reach them only through the generated accessors.
     */
    @Id(type = IdType.IDENTITY)
    private Integer id;
    private Integer nodeid;
    private String name;
}
