/*
 * Persists media hardware endpoint bindings through the nnmapper Relation API against the injected
 * DSConf data source. removeBind, getBinds and removeBinds fix objecttype to the AAM_DEV_SOURCE
 * code, so they only see source bindings, while getBindsForHwAndType takes the type from its
 * caller. getBinds alone uses a relation that also joins the endpoint and interface-instance rows.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpoint;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpointBind;

import cz.nn.netspeaker.common.gen.enums.MediaEHwEndpointBindType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MediaHwEndpointBindDaoImpl implements MediaHwEndpointBindDao {

    @Autowired
    private DSConf dsConf;

    /**
     * Plain relation with no joins, shared by save, both removals and getBindsForHwAndType.
     */
    Relation<MediaHwEndpointBind> relation = new Relation<>(MediaHwEndpointBind.class);


    @Override
    public void save(MediaHwEndpointBind mediaHwEndpointBind) {
        // A new binding gets its id from the media_hw_endpoint_bind_id_seq sequence before saving,
        // with the long value narrowed to int; a binding that already has an id is saved under
        // that id.
        if (mediaHwEndpointBind.getId() == null) {
            long id = RsCommand.selectNextSequence(dsConf, "media_hw_endpoint_bind_id_seq");
            mediaHwEndpointBind.setId((int) id);
        }
        relation.save(dsConf, mediaHwEndpointBind);
    }

    @Override
    public void removeBind(Integer sourceId, Integer mediaHwId) {
        // Deletes only rows matching all three fields, so the same endpoint bound to another
        // object, or under another type, stays.
        relation.deleteManyByFields(dsConf, Map.of("objectid", sourceId,
                                                   "objecttype", MediaEHwEndpointBindType.AAM_DEV_SOURCE.getCode(),
                                                   "endpointid", mediaHwId));
    }

    @Override
    public List<MediaHwEndpointBind> getBinds(Integer sourceId) {
        // Built per call with alias b, joining the MediaHwEndpoint row under alias e and the
        // DbItfInstances row.
        Relation<MediaHwEndpointBind> relationDeep = new Relation<>(MediaHwEndpointBind.class).withAlias("b")
                                                                                              .withJoins(
                                                                                                      new ToOnePrim<>(
                                                                                                              MediaHwEndpoint.class).withAlias(
                                                                                                              "e"),
                                                                                                      new ToOnePrim<>(
                                                                                                              DbItfInstances.class)
                                                                                              );
        return relationDeep.loadManyByFields(dsConf, Map.of("objectid", sourceId,
                                                            "objecttype", MediaEHwEndpointBindType.AAM_DEV_SOURCE.getCode()));
    }

    @Override
    public void removeBinds(Integer sourceId) {
        relation.deleteManyByFields(dsConf, Map.of("objectid", sourceId,
                                                   "objecttype", MediaEHwEndpointBindType.AAM_DEV_SOURCE.getCode()));
    }

    @Override
    public List<MediaHwEndpointBind> getBindsForHwAndType(Integer hwEndpointId, MediaEHwEndpointBindType type) {
        // Goes through the plain relation, so unlike getBinds no endpoint or instance join is
        // configured here.
        return relation.loadManyByFields(dsConf, Map.of("endpointid", hwEndpointId, "objecttype", type.getCode()));
    }
}
