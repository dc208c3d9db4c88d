/*
 * Declares reads of MediaHwEndpoint records: all of them, or one by id, failing when it is
 * missing.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaHwEndpoint;

import java.util.List;

public interface MediaHwEndpointDao {

    /**
     * All endpoints, each with its node.
     */
    List<MediaHwEndpoint> getAllMedias();

    /**
     * Throws NoRecordException when no endpoint has this id.
     */
    MediaHwEndpoint getMedia(Integer id);
}
