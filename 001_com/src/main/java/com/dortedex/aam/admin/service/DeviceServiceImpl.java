/*
 * Turns device rows into the JSON the APIs return, and applies changes to managed devices inside
 * transactions. Reads go through the discovered-device DAO and are converted by CONV_DEV_TO_JSON
 * and sinkToJson. Writes first resolve a MAC to its managed row through getManagedDevice, which
 * raises a 404 error, and then edit the device and its sinks through their own DAOs. The public
 * listing strips two special parameters before handing the rest to a filter factory.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AamDevBucketJson;
import com.dortedex.aam.admin.api.json.AamDevJson;
import com.dortedex.aam.admin.api.json.AamDevSinkJson;
import com.dortedex.aam.admin.api.json.AamDevSinkStatJson;
import com.dortedex.aam.admin.api.json.AssignedDevicesJson;
import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevAll;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.enums.DeviceCapability;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamDisDevDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.util.ObjectFilterFactory;
import com.dortedex.aam.admin.util.ZoneUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@Service
@RequiredArgsConstructor
public class DeviceServiceImpl implements DeviceService {

    private static final EnumSet<NetspkEAamDevType> DISPLAY_TYPES = EnumSet.of(NetspkEAamDevType.C1710, NetspkEAamDevType.C1720);

    /**
     * Sinks stay null for an unmanaged device. A sink's output gain is its volume; its stream is
     * its statistics row.
     */
    public static final Function<AamDevAll, DeviceJson> CONV_DEV_TO_JSON = dev -> {
        DeviceJson json = new DeviceJson();
        json.setMac(dev.getStringid());
        json.setName(dev.getName());
        json.setProductName(dev.getProductname());
        json.setIpAddress(dev.getIpaddr());
        json.setType(dev.getTypeEnum());
        json.setStatus(dev.getStatusEnum());
        json.setFwVersion(dev.getFwversion());
        json.setEnabled(dev.getEnabled());
        // C1710 and C1720 get [DISPLAY]; any other type, or a null type, gets an empty list,
        // because EnumSet.contains(null) returns false.
        json.setCapabilities(DISPLAY_TYPES.contains(dev.getTypeEnum()) ? List.of(DeviceCapability.DISPLAY) : List.of());
        json.setSinks(dev.getDevSinks() == null ? null : dev.getDevSinks().stream().map(DeviceServiceImpl::sinkToJson).toList());
        return json;
    };

    /**
     * Full parameter names, closing bracket included, of the two public filters that are not
     * attribute comparisons; getDevices removes them before the remaining parameters reach
     * PUBLIC_FILTER.
     */
    private static final String WITHOUT_ZONES = ObjectFilterFactory.FILTER_PREFIX + "devices.withoutZones]";
    private static final String MISSING_ITEM = ObjectFilterFactory.FILTER_PREFIX + "devices.missingItem]";

    /**
     * The public API's filter attributes over aam_dev_all (alias d); type and status are given by
     * name and compared by code.
     */
    private static final ObjectFilterFactory PUBLIC_FILTER = new ObjectFilterFactory(Map.of("devices.mac", "d.stringid",
            "devices.name", "d.name", "devices.productName", "d.productname", "devices.ipAddress", "d.ipaddr",
            "devices.type", "d.type", "devices.status", "d.status", "devices.fwVersion", "d.fwversion"),
            Map.of("devices.type", type -> NetspkEAamDevType.valueOf((String) type).getCode(),
                    "devices.status", status -> NetspkEAamStatus.valueOf((String) status).getCode()), List.of());

    /**
     * aamDisDevDao serves every read; aamDevDao and aamDevSinkDao write managed devices and their
     * sinks.
     */
    private final AamDisDevDao aamDisDevDao;
    private final AamDevDao aamDevDao;
    private final AamDevSinkDao aamDevSinkDao;
    private final AamSiteDao aamSiteDao;

    @Override
    public Page<DeviceJson> getDevices(Pageable pageable, String query, SpkStatusFilter status, boolean withoutZones, MissingItem missingItem) {
        // Filtering and paging happen in the DAO; Page.map converts each row and keeps the page's
        // totals.
        return aamDisDevDao.getDevices(pageable, query, status, withoutZones, missingItem).map(CONV_DEV_TO_JSON);
    }

    @Override
    public Page<DeviceJson> getDevices(MultiValueMap<String, String> allRequestParams, Pageable pageable) {
        // Copied so that the removals below leave the caller's parameter map unchanged.
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>(allRequestParams);
        List<String> withoutZones = params.remove(WITHOUT_ZONES);
        List<String> missingItem = params.remove(MISSING_ITEM);
        // withoutZones is on only when its first value parses as true, case-insensitively, so TRUE
        // counts as true and yes counts as false. missingItem must name a MissingItem constant
        // exactly, or valueOf throws IllegalArgumentException. Extra values of either parameter
        // are ignored.
        return aamDisDevDao.getDevices(pageable, PUBLIC_FILTER.extractFilter(params, null), withoutZones != null && Boolean.parseBoolean(withoutZones.getFirst()),
                missingItem == null ? null : MissingItem.valueOf(missingItem.getFirst())).map(CONV_DEV_TO_JSON);
    }

    @Override
    public DeviceJson getDevice(String mac) {
        // There is no managed check here, so an unmanaged device is returned as well, with null
        // sinks.
        return CONV_DEV_TO_JSON.apply(aamDisDevDao.getDevice(mac));
    }

    @Override
    @Transactional
    public void updateDevices(AamDevBucketJson aamDevBucketJson, List<Integer> sinkIds) {
        // Only the output gain is copied onto a fresh AamDevJson, and only when the bucket marks
        // it dirty; nothing else in the bucket reaches updateDevice.
        AamDevJson aamDevJson = new AamDevJson();
        if (aamDevBucketJson.isDirtyField(AamDevBucketJson.Fields.outputGain)) {
            aamDevJson.setOutputGain(aamDevBucketJson.getOutputGain());
        }
        // A null MAC list is treated as empty. updateDevice is called on this same object, so it
        // runs inside this method's transaction, and an unknown MAC part way through rolls back
        // the devices already updated, because the 404 error is unchecked.
        Objects.requireNonNullElse(aamDevBucketJson.getMacs(), List.<String>of()).forEach(mac -> updateDevice(mac, aamDevJson, sinkIds));
    }

    @Override
    @Transactional
    public void updateDevice(String mac, AamDevJson aamDevJson, List<Integer> sinkIds) {
        // Resolves the MAC to a managed device first, with a 404 otherwise, then reloads that
        // device by id together with its sinks, which the gain step below iterates.
        AamDev aamDev = aamDevDao.getDeviceAndSinks(getManagedDevice(mac).getId());
        if (aamDevJson.isDirtyField(AamDevJson.Fields.name)) {
            aamDev.setName(aamDevJson.getName());
        }
        if (aamDevJson.isDirtyField(AamDevJson.Fields.enable)) {
            aamDev.setEnable(aamDevJson.getEnable());
        }
        // Saved even when neither name nor enable changed.
        aamDevDao.saveAamDev(aamDev);
        if (aamDevJson.isDirtyField(AamDevJson.Fields.outputGain)) {
            // A null sinkIds means all sinks of the device; an empty list means none, and ids of
            // sinks on other devices match nothing. Example: with sinks 4, 5 and 6 and sinkIds [5,
            // 9], only sink 5 gets the gain.
            aamDev.getDevSinks().stream().filter(sink -> sinkIds == null || sinkIds.contains(sink.getId())).forEach(sink -> {
                sink.setVolume(aamDevJson.getOutputGain());
                aamDevSinkDao.updateAamDevSink(sink);
            });
        }
    }

    @Override
    @Transactional
    public void deleteDevices(AssignedDevicesJson assignedDevicesJson) {
        // Each MAC must be managed; the first unknown one throws the 404 and rolls back the
        // deletions already made in this call.
        Objects.requireNonNullElse(assignedDevicesJson.getMacs(), List.<String>of())
                .forEach(mac -> aamDevDao.deleteDevice(getManagedDevice(mac).getId()));
    }

    @Override
    @Transactional
    public void createDevices(AssignedDevicesJson assignedDevicesJson) {
        // Each MAC is looked up among discovered devices and skipped when it is already managed.
        // The new managed row takes the MAC and the type, is named after the product, starts
        // enabled and not leader, and joins the private leader site, which is fetched again for
        // every device.
        Objects.requireNonNullElse(assignedDevicesJson.getMacs(), List.<String>of()).stream().map(aamDisDevDao::getDevice)
                .filter(device -> !device.getManaged()).forEach(device -> {
                    AamDev aamDev = new AamDev();
                    aamDev.setStringid(device.getStringid());
                    aamDev.setName(device.getProductname());
                    aamDev.setType(device.getType());
                    aamDev.setEnable(true);
                    aamDev.setLeader(false);
                    aamDev.setSiteid(aamSiteDao.getPrivateLeaderSite().getId());
                    aamDevDao.saveAamDev(aamDev);
                });
    }

    /**
     * Looks a MAC up among managed devices only, and throws a 404 error that carries the MAC when
     * there is none.
     */
    private AamDev getManagedDevice(String mac) {
        return aamDevDao.getDevice(mac).orElseThrow(() -> new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
                GeneralExceptionCodes.DEVICE_MAC_NOT_FOUND, HttpStatus.NOT_FOUND.value(), mac)));
    }

    private static AamDevSinkJson sinkToJson(AamDevSink sink) {
        AamDevSinkJson json = new AamDevSinkJson();
        json.setId(sink.getId());
        json.setName(sink.getName());
        json.setOutputGain(sink.getVolume());
        json.setTestToneIsPlaying(SinkServiceImpl.testToneIsPlaying(sink.getAamMaintenance()));
        AamDevSinkStat stat = sink.getAamDevSinkStat();
        // The stream is set only when the sink has a statistics row; the stream's name is null
        // when that row has no source.
        if (stat != null) {
            AamDevSinkStatJson stream = new AamDevSinkStatJson();
            stream.setName(stat.getAamDevSource() == null ? null : stat.getAamDevSource().getName());
            stream.setIpAddress(stat.getIpaddr());
            stream.setPort(stat.getPort());
            stream.setGain(stat.getVolume());
            json.setStream(stream);
        }
        // inZone counts every zone link, while zones drops links whose zone is null, so a sink can
        // be inZone with an empty zones list.
        List<AamZoneSink> zoneSinks = Objects.requireNonNullElse(sink.getAamZoneSinks(), List.of());
        json.setInZone(!zoneSinks.isEmpty());
        json.setZones(zoneSinks.stream().map(AamZoneSink::getAamZone).filter(Objects::nonNull).map(ZoneUtil::constructZoneShort).toList());
        return json;
    }
}
