/*
 * Declares how bindings between an object and a media hardware endpoint are saved, loaded by
 * object or by endpoint and type, and removed singly or all at once for an object.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaHwEndpointBind;

import cz.nn.netspeaker.common.gen.enums.MediaEHwEndpointBindType;

import java.util.List;

public interface MediaHwEndpointBindDao {

    void save(MediaHwEndpointBind bind);

    void removeBind(Integer sourceId, Integer mediaHwId);

    List<MediaHwEndpointBind> getBinds(Integer objectId);

    void removeBinds(Integer sourceId);

    List<MediaHwEndpointBind> getBindsForHwAndType(Integer hwEndpointId, MediaEHwEndpointBindType type);

}
