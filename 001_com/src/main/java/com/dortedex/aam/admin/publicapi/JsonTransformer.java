/*
 * Maps internal zone, source-selection and device JSON to and from their public counterparts,
 * using static methods that hold no state. Ids go out through toPublic and come in through
 * transformIdFromPublic, id sets go through convert, and three-state flags go through toBoolean
 * and toDefaultBool. The page methods wrap the single-item mappers with Page.map, which keeps the
 * paging data and converts only the content. Any field a mapper does not copy stays unset in the
 * result.
 */
package com.dortedex.aam.admin.publicapi;

import com.dortedex.aam.admin.api.json.ContentZoneJson;
import com.dortedex.aam.admin.api.json.PhysZoneJson;
import com.dortedex.aam.admin.api.json.SourceSelectionJson;
import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.api.json.ZoneSourceJson;
import com.dortedex.aam.admin.publicapi.device.AamDevSinkJson;
import com.dortedex.aam.admin.publicapi.device.DeviceJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;

/**
 * Converts between the internal JSON types and the public API ones, whose ids are strings and
 * whose three-state flags are nullable Booleans.
 */
public class JsonTransformer {

    /**
     * Throws NumberFormatException for null or non-numeric text: "12" gives 12, while "12a" fails.
     */
    public static int transformIdFromPublic(String id) {
        return Integer.parseInt(id);
    }

    public static Page<ContentZoneJson> transformContZonesPageToPublic(Page<ZoneJson> zones) {
        return zones.map(JsonTransformer::transformContZoneToPublic);
    }

    /**
     * Copies only type, id, name, enabled and the physical zone ids; every other ZoneJson field is
     * dropped.
     */
    public static ContentZoneJson transformContZoneToPublic(ZoneJson zone) {
        ContentZoneJson result = new ContentZoneJson();
        result.setType(zone.getType());
        result.setId(toPublic(zone.getId()));
        result.setName(zone.getName());
        result.setEnabled(zone.getEnabled());
        result.setPhysicalZoneIds(convert(zone.getPhysicalZoneIds(), JsonTransformer::toPublic));
        return result;
    }

    /**
     * No id is set. A physical zone id that is not a number makes the whole conversion fail with
     * NumberFormatException.
     */
    public static ZoneCreateData transformToContZoneCreateData(ContentZoneJson zone) {
        ZoneCreateData result = new ZoneCreateData();
        result.setType(zone.getType());
        result.setName(zone.getName());
        result.setEnabled(zone.getEnabled());
        result.setPhysicalZoneIds(convert(zone.getPhysicalZoneIds(), JsonTransformer::transformIdFromPublic));
        return result;
    }

    public static Page<PhysZoneJson> transformPhysZonesPageToPublic(Page<ZoneJson> zones) {
        return zones.map(JsonTransformer::transformPhysZoneToPublic);
    }

    public static PhysZoneJson transformPhysZoneToPublic(ZoneJson zone) {
        PhysZoneJson result = new PhysZoneJson();
        result.setType(zone.getType());
        result.setId(toPublic(zone.getId()));
        result.setName(zone.getName());
        result.setParentZoneId(toPublic(zone.getParentZoneId()));
        result.setMuted(zone.getMuted());
        result.setMulticast(zone.getMulticast());
        result.setSinkStats(zone.getSinkStats());
        result.setSinkIds(convert(zone.getSinkIds(), JsonTransformer::toPublic));
        result.setContentZoneIds(convert(zone.getContentZoneIds(), JsonTransformer::toPublic));
        return result;
    }

    /**
     * The parent id is null-checked first because transformIdFromPublic would throw on null.
     * Content zone ids are not carried into the create data.
     */
    public static ZoneCreateData transformToPhysZoneCreateData(PhysZoneJson zone) {
        ZoneCreateData result = new ZoneCreateData();
        result.setType(zone.getType());
        result.setName(zone.getName());
        result.setParentZoneId(zone.getParentZoneId() == null ? null : transformIdFromPublic(zone.getParentZoneId()));
        result.setMuted(zone.getMuted());
        result.setMulticast(zone.getMulticast());
        result.setSinkStats(zone.getSinkStats());
        result.setSinkIds(convert(zone.getSinkIds(), JsonTransformer::transformIdFromPublic));
        return result;
    }

    /**
     * Every selection of the page gets the content zone id as the caller wrote it.
     */
    public static Page<SourceSelectionJson> transformZoneSourcesPageToPublic(Page<ZoneSourceJson> zoneSources, String zoneId) {
        // zoneId is passed on exactly as given; it is neither parsed nor checked against the
        // selections.
        return zoneSources.map(zoneSource -> {
            SourceSelectionJson result = transformZoneSourceToPublic(zoneSource);
            result.setContentZoneId(zoneId);
            return result;
        });
    }

    public static SourceSelectionJson transformZoneSourceToPublic(ZoneSourceJson zoneSource) {
        SourceSelectionJson result = new SourceSelectionJson();
        result.setId(toPublic(zoneSource.getId()));
        result.setSourceId(toPublic(zoneSource.getSourceId()));
        result.setPriorityGroup(zoneSource.getPriorityGroup());
        // A DEFAULT flag has no Boolean form, so it becomes null.
        result.setEnabled(toBoolean(zoneSource.getEnabled()));
        result.setMuted(toBoolean(zoneSource.getMuted()));
        result.setQueueable(zoneSource.getQueueable());
        return result;
    }

    /**
     * Only the properties the request carried are set, so the result's dirty fields match.
     */
    public static ZoneSourceJson transformSourceSelectionFromPublic(SourceSelectionJson selection) {
        ZoneSourceJson result = new ZoneSourceJson();
        // sourceId is copied whenever it is non-null, regardless of its dirty flag. An id that is
        // not a number throws NumberFormatException.
        if (selection.getSourceId() != null) {
            result.setSourceId(transformIdFromPublic(selection.getSourceId()));
        }
        // priorityGroup and queueable, once dirty, are copied as given, including null.
        if (selection.isDirtyField(SourceSelectionJson.Fields.priorityGroup)) {
            result.setPriorityGroup(selection.getPriorityGroup());
        }
        // An enabled field that is dirty but null is passed on as DEFAULT through toDefaultBool
        // rather than being left unset; muted below works the same way.
        if (selection.isDirtyField(SourceSelectionJson.Fields.enabled)) {
            result.setEnabled(toDefaultBool(selection.getEnabled()));
        }
        if (selection.isDirtyField(SourceSelectionJson.Fields.muted)) {
            result.setMuted(toDefaultBool(selection.getMuted()));
        }
        if (selection.isDirtyField(SourceSelectionJson.Fields.queueable)) {
            result.setQueueable(selection.getQueueable());
        }
        return result;
    }

    public static Page<DeviceJson> transformPageToPublic(Page<com.dortedex.aam.admin.api.json.DeviceJson> devices) {
        return devices.map(JsonTransformer::transformDeviceToPublic);
    }

    public static DeviceJson transformDeviceToPublic(com.dortedex.aam.admin.api.json.DeviceJson device) {
        DeviceJson result = new DeviceJson();
        result.setMac(device.getMac());
        result.setName(device.getName());
        result.setProductName(device.getProductName());
        result.setIpAddress(device.getIpAddress());
        result.setType(device.getType());
        result.setStatus(device.getStatus());
        result.setFwVersion(device.getFwVersion());
        // A null sink list stays null rather than becoming empty. Otherwise each sink is copied
        // field by field, with its id turned into a string, into a list that Stream.toList makes
        // unmodifiable.
        result.setSinks(device.getSinks() == null ? null : device.getSinks().stream().map(sink -> {
            AamDevSinkJson publicSink = new AamDevSinkJson();
            publicSink.setId(toPublic(sink.getId()));
            publicSink.setName(sink.getName());
            publicSink.setOutputGain(sink.getOutputGain());
            publicSink.setStream(sink.getStream());
            publicSink.setInZone(sink.isInZone());
            publicSink.setZones(sink.getZones());
            return publicSink;
        }).toList());
        return result;
    }

    /**
     * 42 gives "42", and null stays null, so absent ids stay absent on the way out.
     */
    private static String toPublic(Integer id) {
        return id == null ? null : id.toString();
    }

    /**
     * A null set stays null rather than becoming empty. The result is whatever set
     * Collectors.toSet builds, so order is not kept. Inputs that map to the same value merge: "7"
     * and "07" both parse to 7 and give a one-element set.
     */
    private static <S, T> Set<T> convert(Set<S> ids, Function<S, T> converter) {
        return ids == null ? null : ids.stream().map(converter).collect(Collectors.toSet());
    }

    /**
     * TRUE and FALSE map to the matching Boolean; DEFAULT, null and any other value map to null.
     */
    private static Boolean toBoolean(NetspkEAamDefaultBool value) {
        return value == NetspkEAamDefaultBool.TRUE ? Boolean.TRUE : value == NetspkEAamDefaultBool.FALSE ? Boolean.FALSE : null;
    }

    /**
     * Inverse of toBoolean: null gives DEFAULT, true gives TRUE and false gives FALSE, so a flag
     * that is read out and sent back unchanged keeps its value.
     */
    private static NetspkEAamDefaultBool toDefaultBool(Boolean value) {
        return value == null ? NetspkEAamDefaultBool.DEFAULT : value ? NetspkEAamDefaultBool.TRUE : NetspkEAamDefaultBool.FALSE;
    }
}
