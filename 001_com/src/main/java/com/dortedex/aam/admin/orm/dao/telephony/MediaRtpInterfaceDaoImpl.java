/*
 * Stores and reads MediaRtpInterface rows through one Relation and the injected data source
 * configuration.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpInterface;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class MediaRtpInterfaceDaoImpl implements MediaRtpInterfaceDao {

    private final DSConf dsConf;
    private final Relation<MediaRtpInterface> relation = new Relation<>(MediaRtpInterface.class);

    @Override
    public List<MediaRtpInterface> getAll() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public Optional<MediaRtpInterface> findByVirtaddr(int virtaddr) {
        // Loads every row with this virtaddr and keeps the first. No ordering is requested, so
        // when there are duplicates the database decides which row comes first.
        return relation.loadManyByFields(dsConf, Map.of("virtaddr", virtaddr)).stream().findFirst();
    }

    @Override
    public void save(MediaRtpInterface mediaRtpInterface) {
        relation.save(dsConf, mediaRtpInterface);
    }
}
