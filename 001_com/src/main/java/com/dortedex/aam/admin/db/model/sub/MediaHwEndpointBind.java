/*
 * Entity for an endpoint binding row that adds two associated objects to the base columns: a
 * MediaHwEndpoint linked through endpointid and a DbItfInstances linked through nodeid.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaHwEndpointBindBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class MediaHwEndpointBind extends MediaHwEndpointBindBase {

    /**
     * Lombok generates accessors for both associations, and toString also prints the base class
     * fields.
     */
    @Assoc(fkHere = "endpointid")
    private MediaHwEndpoint mediaHwEndpoint;

    @Assoc(fkHere = "nodeid")
    private DbItfInstances dbItfInstances;

}
