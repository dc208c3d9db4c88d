/*
 * Lists media hardware endpoints as JSON and links them to zones or unlinks them through a device
 * sink. assignToZone finds the endpoint's AAM_DEV_SINK bind. If there is none, it first creates a
 * device sink and a bind that points the endpoint at that sink, then adds a zone-sink row joining
 * the zone to the sink. unassignFromZone looks up the same bind and deletes only that zone-sink
 * row, so the sink and bind stay for reuse. The class-level @Transactional makes each public call
 * run in one Spring transaction, so the sink, bind and zone-sink writes commit together.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.MediaHwJson;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpoint;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpointBind;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;
import com.dortedex.aam.admin.orm.dao.MediaHwEndpointBindDao;
import com.dortedex.aam.admin.orm.dao.MediaHwEndpointDao;
import com.dortedex.aam.admin.util.CollUtil;

import cz.nn.netspeaker.common.gen.enums.MediaEHwEndpointBindType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSinkType;

import java.util.List;
import java.util.function.BiConsumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementacni trida pro komoponentu{@link MediaHwService}
 * 
 *
 */
@Service
@Transactional
public class MediaHwServiceImpl implements MediaHwService {
	
	@Autowired
	private MediaHwEndpointDao mediaHwEndpointDao;
	
	@Autowired
	private MediaHwEndpointBindDao mediaHwEndpointBindDao;

	@Autowired
	private AamDevSinkDao aamDevSinkDao;
	
	/**
	 * Writes and deletes the zone-to-sink link rows, the only records that differ between one zone
	 * assignment and another.
	 */
	@Autowired
	private AamZoneSinkDao zoneSinkDao;
	
	@Override
	public List<MediaHwJson> getMediaHws() {
		List<MediaHwEndpoint> mediaHwEndpoints = mediaHwEndpointDao.getAllMedias();
		// Each endpoint is filled into a MediaHwJson by MEDIA_PERS_TO_JSON, so the JSON carries
		// id, name, node id and node name.
		return CollUtil.convertList(mediaHwEndpoints, MEDIA_PERS_TO_JSON, MediaHwJson.class);
	}
	
	@Override
	public void assignToZone(Integer zoneId, Integer hwId) {
		// The endpoint supplies the name for a new sink and the id and node id for a new bind.
		MediaHwEndpoint mediaHwEndpoint = mediaHwEndpointDao.getMedia(hwId);
		
		List<MediaHwEndpointBind> mediaHwEndpointBinds = mediaHwEndpointBindDao.getBindsForHwAndType(hwId, MediaEHwEndpointBindType.AAM_DEV_SINK);
		
		Integer sinkId;
		// This branch runs only on an endpoint's first assignment; later calls find the bind and
		// reuse its sink.
		if (mediaHwEndpointBinds == null || mediaHwEndpointBinds.isEmpty()) {
			AamDevSink devSink = new AamDevSink();
			devSink.setName(mediaHwEndpoint.getName());
			devSink.setType(NetspkEAamSinkType.HW_ENDPOINT.getCode());
			aamDevSinkDao.saveAamDevSink(devSink);
			// The id is read after saveAamDevSink and serves as both the zone's sink id and the
			// bind's object id.
			sinkId = devSink.getId();
			
			MediaHwEndpointBind mediaHwEndpointBind = new MediaHwEndpointBind();
			mediaHwEndpointBind.setEndpointid(mediaHwEndpoint.getId());
			mediaHwEndpointBind.setObjecttype(MediaEHwEndpointBindType.AAM_DEV_SINK.getCode());
			mediaHwEndpointBind.setObjectid(devSink.getId());
			mediaHwEndpointBind.setNodeid(mediaHwEndpoint.getNodeid());
			mediaHwEndpointBindDao.save(mediaHwEndpointBind);
		}else {
			// When several binds of this type exist, only the first one's sink is used.
			sinkId = mediaHwEndpointBinds.get(0).getObjectid();
		}
		
		// A new row is saved on every call; nothing here checks whether this zone and sink are
		// already linked.
		AamZoneSink zoneSink = new AamZoneSink();
		zoneSink.setZoneid(zoneId);
		zoneSink.setSinkid(sinkId);
		zoneSinkDao.save(zoneSink);		
	}
	
	@Override
	public void unassignFromZone(Integer zoneId, Integer hwId) {
		@SuppressWarnings("unused") // vyvlastnuje se media endpoint ze zony -> zonesink, ten se maze jen kvuli existenci media endpoit
		MediaHwEndpoint mediaHwEndpoint = mediaHwEndpointDao.getMedia(hwId);
		
		List<MediaHwEndpointBind> mediaHwEndpointBinds = mediaHwEndpointBindDao.getBindsForHwAndType(hwId, MediaEHwEndpointBindType.AAM_DEV_SINK);
		// Without a bind the endpoint was never assigned, so there is nothing to delete and the
		// call returns quietly.
		if (mediaHwEndpointBinds == null || mediaHwEndpointBinds.isEmpty()) {
			return;
		}

		// Only the link for this zone goes away; other zones keep the same sink.
		zoneSinkDao.deleteBySinkZone(mediaHwEndpointBinds.get(0).getObjectid(), zoneId);
	}
	
	/* Konvertor */
	private static final BiConsumer<MediaHwEndpoint, MediaHwJson> MEDIA_PERS_TO_JSON = new BiConsumer<MediaHwEndpoint, MediaHwJson>() {
		@Override
		public void accept(MediaHwEndpoint mediaHwEndpoint, MediaHwJson mediaHwJson) {
			mediaHwJson.setId(mediaHwEndpoint.getId());			
			mediaHwJson.setName(mediaHwEndpoint.getName());
			mediaHwJson.setNodeId(mediaHwEndpoint.getNodeid());
			// Node name comes through getInstance(), so each endpoint must have its instance set.
			mediaHwJson.setNodeName(mediaHwEndpoint.getInstance().getName());
		}
	};
}
