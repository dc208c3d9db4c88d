/*
 * Manages RTP destinations, each stored as three linked records: an AamRtpSource holding the
 * addresses and ports, an AamRtpSourcePt holding the payload type and audio properties, and an
 * AamDevSink of type RTP that names the destination and points back to the source through propid.
 * Zone membership lives in AamZoneSink rows keyed by the sink id, not the source id. Reads map
 * these records into RtpDestinationJson using only the first payload-type row. Create and update
 * check the UDP source port against NetIpPortStatService and refresh its used-port data
 * afterwards, as delete also does. Create and update run at REPEATABLE_READ and are retried on
 * SaveException.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.rtpdestination.RtpDestinationJson;
import com.dortedex.aam.admin.apiweb.v1.controller.source.AudioCodecEnum;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamRtpSource;
import com.dortedex.aam.admin.db.model.sub.AamRtpSourcePt;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.error.RtpDestinationExceptionCodes;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamRtpSourceDao;
import com.dortedex.aam.admin.orm.dao.AamRtpSourcePtDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;
import com.dortedex.aam.admin.orm.dao.NetAddrRangeDao;
import com.dortedex.aam.admin.util.PortUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.page.PagedListWrapper;
import cz.nn.netspeaker.common.gen.enums.NetEIpProtocol;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSinkType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Slf4j
public class RtpDestinationServiceImpl implements RtpDestinationService {

    private final AamRtpSourceDao aamRtpSourceDao;
    private final AamRtpSourcePtDao aamRtpSourcePtDao;
    private final AamDevSinkDao aamDevSinkDao;
    private final AamZoneSinkDao aamZoneSinkDao;
    /**
     * Supplies the ports already in use to validatePort and is refreshed after every create,
     * update and delete.
     */
    private final NetIpPortStatService netIpPortStatService;
    /**
     * Passed to PortUtil.getValidRTPPort, which decides the port that is actually stored.
     */
    private final NetAddrRangeDao netAddrRangeDao;

    public RtpDestinationServiceImpl(AamRtpSourceDao aamRtpSourceDao, AamRtpSourcePtDao aamRtpSourcePtDao, AamDevSinkDao aamDevSinkDao, AamZoneSinkDao aamZoneSinkDao, NetIpPortStatService netIpPortStatService, NetAddrRangeDao netAddrRangeDao) {
        this.aamRtpSourceDao = aamRtpSourceDao;
        this.aamRtpSourcePtDao = aamRtpSourcePtDao;
        this.aamDevSinkDao = aamDevSinkDao;
        this.aamZoneSinkDao = aamZoneSinkDao;
        this.netIpPortStatService = netIpPortStatService;
        this.netAddrRangeDao = netAddrRangeDao;
    }

    /**
     * Builds a DTO for every destination and runs one listBySinkId query per destination for its
     * zones. Each destination must have at least one payload-type row, because get(0) is read
     * three times for the codec and once for the payload type.
     */
    @Override
    public PagedListWrapper<RtpDestinationJson> getRtpDestinations() {
        List<AamRtpSource> rtpDestinations = aamRtpSourceDao.getAamRtpDestinations();
        List<RtpDestinationJson> rtpDestinationJsonList = rtpDestinations.stream().map(d -> {
            RtpDestinationJson rtpDestinationJson = new RtpDestinationJson();
            rtpDestinationJson.setId(d.getId());
            rtpDestinationJson.setName(d.getAamDevSink().getName());
            rtpDestinationJson.setDestAddress(d.getOriginaddr());
            rtpDestinationJson.setSourcePort(d.getPort());
            rtpDestinationJson.setDestPort(d.getOriginport());
            rtpDestinationJson.setAudioCodec(AudioCodecEnum.fromData(d.getPayloadTypes().get(0).getAudiopropCodecEnum(), d.getPayloadTypes().get(0).getAudiopropChannellayoutEnum(), d.getPayloadTypes().get(0).getAudiopropSamplerate()));
            rtpDestinationJson.setAudioCodecPt(d.getPayloadTypes().get(0).getPayloadtype());
            List<Integer> contZoneIds = new ArrayList<>();
            List<AamZoneSink> zoneSinkList = aamZoneSinkDao.listBySinkId(d.getAamDevSink().getId());
            // When no zone rows exist the list stays empty, which gives contentZoneIds [] and
            // usedInManyZones false. For example, zone rows 3 and 7 give [3, 7] and true.
            if (!zoneSinkList.isEmpty()) {
                zoneSinkList.forEach(zs -> contZoneIds.add(zs.getZoneid()));
            }
            rtpDestinationJson.setUsedInManyZones(contZoneIds.size() > 1);
            rtpDestinationJson.setContentZoneIds(contZoneIds);
            return rtpDestinationJson;
        }).toList();

        return new PagedListWrapper<>(rtpDestinationJsonList);
    }

    /**
     * Uses the same mapping as the list entry in getRtpDestinations, so any change to the DTO
     * fields must be made in both places.
     */
    @Override
    public RtpDestinationJson getRtpDestination(int id) {
        AamRtpSource aamRtpSource = aamRtpSourceDao.getAamRtpDestination(id);
        RtpDestinationJson rtpDestinationJson = new RtpDestinationJson();
        rtpDestinationJson.setId(aamRtpSource.getId());
        rtpDestinationJson.setName(aamRtpSource.getAamDevSink().getName());
        rtpDestinationJson.setDestAddress(aamRtpSource.getOriginaddr());
        rtpDestinationJson.setSourcePort(aamRtpSource.getPort());
        rtpDestinationJson.setDestPort(aamRtpSource.getOriginport());
        rtpDestinationJson.setAudioCodec(AudioCodecEnum.fromData(aamRtpSource.getPayloadTypes().get(0).getAudiopropCodecEnum(), aamRtpSource.getPayloadTypes().get(0).getAudiopropChannellayoutEnum(), aamRtpSource.getPayloadTypes().get(0).getAudiopropSamplerate()));
        rtpDestinationJson.setAudioCodecPt(aamRtpSource.getPayloadTypes().get(0).getPayloadtype());
        List<Integer> contZoneIds = new ArrayList<>();
        List<AamZoneSink> zoneSinkList = aamZoneSinkDao.listBySinkId(aamRtpSource.getAamDevSink().getId());
        if (!zoneSinkList.isEmpty()) {
            zoneSinkList.forEach(zs -> contZoneIds.add(zs.getZoneid()));
        }
        rtpDestinationJson.setUsedInManyZones(contZoneIds.size() > 1);
        rtpDestinationJson.setContentZoneIds(contZoneIds);
        return rtpDestinationJson;
    }

    /**
     * On a SaveException the whole method is retried inside a new transaction. The attempt count
     * and delay come from the datasource retry properties, and retries are reported to the
     * retryLogger bean.
     */
    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public RtpDestinationJson createRtpDestination(RtpDestinationJson rtpDestinationJson) {
        // RTP runs over UDP, so the requested port is checked only against used UDP ports.
        validatePort(rtpDestinationJson.getSourcePort(), NetEIpProtocol.UDP.getCode());
        // The source row is saved first because its generated id is needed both for the
        // payload-type sourceid and for the sink propid.
        AamRtpSource aamRtpSource = new AamRtpSource();
        aamRtpSource.setOriginaddr(rtpDestinationJson.getDestAddress());
        // The stored port is whatever PortUtil.getValidRTPPort returns for the requested port and
        // the address ranges, not the raw request value.
        aamRtpSource.setPort(PortUtil.getValidRTPPort(rtpDestinationJson.getSourcePort(), netAddrRangeDao));
        aamRtpSource.setOriginport(rtpDestinationJson.getDestPort());
        aamRtpSource = aamRtpSourceDao.saveAamRtpSource(aamRtpSource);

        AamRtpSourcePt aamRtpSourcePt = new AamRtpSourcePt();
        aamRtpSourcePt.setSourceid(aamRtpSource.getId());
        aamRtpSourcePt.setAudiopropCodec(rtpDestinationJson.getAudioCodec().getMediaEAudioCoding().getCode());
        // A caller-supplied payload type is used only when the codec is dynamic, and it must then
        // lie in 96..127. For example, a dynamic codec with 100 stores 100, with 90 fails with
        // 400, and a static codec ignores 100 and stores its own fixed type.
        if (rtpDestinationJson.getAudioCodec().isDynamicPayload() && rtpDestinationJson.getAudioCodecPt() != null) {
            validateDynamicPayload(rtpDestinationJson.getAudioCodecPt());
            aamRtpSourcePt.setPayloadtype(rtpDestinationJson.getAudioCodecPt());
        } else {
            aamRtpSourcePt.setPayloadtype(rtpDestinationJson.getAudioCodec().getPayloadType());
        }
        aamRtpSourcePt.setAudiopropSamplerate(rtpDestinationJson.getAudioCodec().getSampleRate());
        aamRtpSourcePt.setAudiopropChannellayoutEnum(rtpDestinationJson.getAudioCodec().getNetspkEChannelLayout());
        aamRtpSourcePt = aamRtpSourcePtDao.saveAamRtpSourcePt(aamRtpSourcePt);

        // The sink is saved last and ties the name and the RTP sink type to the source id.
        AamDevSink aamDevSink = new AamDevSink();
        aamDevSink.setName(rtpDestinationJson.getName());
        aamDevSink.setType(NetspkEAamSinkType.RTP.getCode());
        aamDevSink.setPropid(aamRtpSource.getId());
        aamDevSink = aamDevSinkDao.saveAamDevSink(aamDevSink);

        // The response is filled from the saved records. A new destination is in no zone yet, so
        // the zone fields are false and an empty list.
        rtpDestinationJson.setId(aamRtpSource.getId());
        rtpDestinationJson.setName(aamDevSink.getName());
        rtpDestinationJson.setDestAddress(aamRtpSource.getOriginaddr());
        rtpDestinationJson.setDestPort(aamRtpSource.getOriginport());
        rtpDestinationJson.setAudioCodec(AudioCodecEnum.fromData(aamRtpSourcePt.getAudiopropCodecEnum(), aamRtpSourcePt.getAudiopropChannellayoutEnum(), aamRtpSourcePt.getAudiopropSamplerate()));
        rtpDestinationJson.setUsedInManyZones(Boolean.FALSE);
        rtpDestinationJson.setContentZoneIds(Collections.emptyList());
        // Refreshing the used ports lets later validatePort calls see the port just taken.
        netIpPortStatService.updateUsedPorts();
        return rtpDestinationJson;
    }

    /**
     * Performs a partial update in which every null field of the request leaves the stored value
     * unchanged.
     */
    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void updateRtpDestination(int id, RtpDestinationJson rtpDestinationJson) {
        // A name change is written straight to the linked sink record.
        AamRtpSource aamRtpSource = aamRtpSourceDao.getAamRtpDestination(id);
        if (rtpDestinationJson.getName() != null) {
            AamDevSink aamDevSink = aamRtpSource.getAamDevSink();
            aamDevSink.setName(rtpDestinationJson.getName());
            aamDevSinkDao.updateAamDevSink(aamDevSink);
        }
        if (rtpDestinationJson.getDestAddress() != null) {
            aamRtpSource.setOriginaddr(rtpDestinationJson.getDestAddress());
        }
        // The port is validated only when it differs from the stored one, so resending the current
        // port is not rejected as already in use.
        if (rtpDestinationJson.getSourcePort() != null && !rtpDestinationJson.getSourcePort().equals(aamRtpSource.getPort())) {
            validatePort(rtpDestinationJson.getSourcePort(), NetEIpProtocol.UDP.getCode());
            aamRtpSource.setPort(PortUtil.getValidRTPPort(rtpDestinationJson.getSourcePort(), netAddrRangeDao));
        }
        if (rtpDestinationJson.getDestPort() != null) {
            aamRtpSource.setOriginport(rtpDestinationJson.getDestPort());
        }
        aamRtpSourceDao.saveAamRtpSource(aamRtpSource);

        // Only the first payload-type row is edited.
        AamRtpSourcePt aamRtpSourcePt = aamRtpSource.getPayloadTypes().get(0);
        if (rtpDestinationJson.getAudioCodec() != null) {
            AudioCodecEnum oldAudioCodec = AudioCodecEnum.fromData(aamRtpSourcePt.getAudiopropCodecEnum(), aamRtpSourcePt.getAudiopropChannellayoutEnum(), aamRtpSourcePt.getAudiopropSamplerate());
            // When the codec changes and no payload type is given, the new codec's default type is
            // stored, unless both the old and the new codec are dynamic. For example, dynamic with
            // 101 changed to another dynamic codec keeps 101, while static changed to dynamic
            // takes the dynamic codec's default.
            if (rtpDestinationJson.getAudioCodecPt() == null && (!oldAudioCodec.isDynamicPayload() || !rtpDestinationJson.getAudioCodec().isDynamicPayload())) {
                aamRtpSourcePt.setPayloadtype(rtpDestinationJson.getAudioCodec().getPayloadType());
            }
            aamRtpSourcePt.setAudiopropCodec(rtpDestinationJson.getAudioCodec().getMediaEAudioCoding().getCode());
            aamRtpSourcePt.setAudiopropSamplerate(rtpDestinationJson.getAudioCodec().getSampleRate());
            aamRtpSourcePt.setAudiopropChannellayoutEnum(rtpDestinationJson.getAudioCodec().getNetspkEChannelLayout());
        }
        // The supplied payload type is checked against the codec as it stands after the change
        // above. A non-dynamic codec ignores the supplied value and stores its fixed type.
        if (rtpDestinationJson.getAudioCodecPt() != null) {
            AudioCodecEnum audioCodec = AudioCodecEnum.fromData(aamRtpSourcePt.getAudiopropCodecEnum(), aamRtpSourcePt.getAudiopropChannellayoutEnum(), aamRtpSourcePt.getAudiopropSamplerate());
            if (audioCodec.isDynamicPayload()) {
                validateDynamicPayload(rtpDestinationJson.getAudioCodecPt());
                aamRtpSourcePt.setPayloadtype(rtpDestinationJson.getAudioCodecPt());
            } else {
                aamRtpSourcePt.setPayloadtype(audioCodec.getPayloadType());
            }
        }

        aamRtpSourcePtDao.saveAamRtpSourcePt(aamRtpSourcePt);
        netIpPortStatService.updateUsedPorts();
    }

    /**
     * Accepts only the RTP dynamic payload range 96..127 inclusive and rejects anything else with
     * 400. Callers pass it only non-null values.
     */
    private void validateDynamicPayload(Integer payloadType) {
        if (payloadType < 96 || payloadType > 127) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(RtpDestinationExceptionCodes.AXIS_AAM_RTP_DESTINATION_INVALID_PAYLOAD_TYPE, HttpStatus.BAD_REQUEST.value()));
        }
    }

    /**
     * The used ports are refreshed after the delete so the freed port no longer counts as taken.
     */
    @Override
    public void deleteRtpDestination(int id) {
        aamRtpSourceDao.deleteAamRtpSource(id);
        netIpPortStatService.updateUsedPorts();
    }

    /**
     * The RTP id is first resolved to its sink, because zone rows reference sink ids.
     */
    @Override
    public void assignToZone(int rtpDestId, int zoneId) {
        AamRtpSource aamRtpSource = aamRtpSourceDao.getAamRtpDestination(rtpDestId);
        AamZoneSink zoneSink = new AamZoneSink();
        zoneSink.setZoneid(zoneId);
        zoneSink.setSinkid(aamRtpSource.getAamDevSink().getId());
        aamZoneSinkDao.save(zoneSink);
    }

    @Override
    public void unassignFromZone(int rtpDestId, int zoneId) {
        AamRtpSource aamRtpSource = aamRtpSourceDao.getAamRtpDestination(rtpDestId);
        aamZoneSinkDao.deleteBySinkZone(aamRtpSource.getAamDevSink().getId(), zoneId);
    }

    /**
     * Filters the full mapped list in memory, so it costs one zone query per destination whatever
     * zone is asked for.
     */
    @Override
    public PagedListWrapper<RtpDestinationJson> getRtpDestAssignedToZone(int zoneId) {
        List<RtpDestinationJson> rtpDestinationJsonList = getRtpDestinations().getData().stream().filter(d -> d.getContentZoneIds().contains(zoneId)).toList();
        return new PagedListWrapper<>(rtpDestinationJsonList);
    }

    /**
     * Rejects a port already used with the same protocol number, or one outside 1..65535. For
     * example, 5004 used for UDP fails, 5004 used only for TCP passes, and 0 or 65536 always
     * fails.
     */
    private void validatePort(int portToUpdate, int protocolNum) {
        if (netIpPortStatService.getUsedPorts().stream().anyMatch(ipPort -> {
            return ipPort.getPort().intValue() == portToUpdate && ipPort.getProtocol().intValue() == protocolNum;
        }) || portToUpdate <= 0 || portToUpdate >= 65536) {
            throw AxisErrorException.reportInvalidValue("Invalid port");
        }
    }


}
