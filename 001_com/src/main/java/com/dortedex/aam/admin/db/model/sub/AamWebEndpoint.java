package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamWebEndpointBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class AamWebEndpoint extends AamWebEndpointBase {

    /**
     * The web source whose propid is this endpoint's id.
     */
    @Assoc(fkThere = "propid=id")
    @Getter
    @Setter
    private AamDevSource aamDevSource;
}
