/*
 * Declares saving web endpoints and reading those bound to props, with their dev source, text
 * source and prop sources.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamWebEndpoint;

import java.util.List;

public interface AamWebEndpointDao {

    void save(AamWebEndpoint aamWebEndpoint);

    /**
     * Endpoints whose dev source has the given type and is bound to a prop, each with the dev
     * source, its text source and its prop sources with their props.
     */
    List<AamWebEndpoint> getAamWebEndpointsWithPropSrc(int sourceTypeCode);
}
