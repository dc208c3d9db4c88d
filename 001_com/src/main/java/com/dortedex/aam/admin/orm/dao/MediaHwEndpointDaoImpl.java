/*
 * Serves MediaHwEndpoint reads through one Relation configured with a ToOnePrim join to
 * DbItfInstances. Both methods share that configuration, so list loads and single loads return
 * endpoints of the same shape, each carrying its joined DbItfInstances record.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpoint;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class MediaHwEndpointDaoImpl implements MediaHwEndpointDao {

    private final DSConf dsConf;
    private final Relation<MediaHwEndpoint> relation = new Relation<>(MediaHwEndpoint.class)
            .withJoins(new ToOnePrim<>(DbItfInstances.class));

    @Override
    public List<MediaHwEndpoint> getAllMedias() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public MediaHwEndpoint getMedia(Integer id) {
        return relation.loadOneById(dsConf, id);
    }
}
