/*
 * Manages SIP microphones and their numbered functions by mapping SipMicJson to three kinds of
 * rows: the device, one accessory per device and the accessory's controls, whose control id is the
 * function number. Reads resolve each control's target back to zone, source, priority group and,
 * for clips, the library item. Writes go through setFunc, which merges the request over the stored
 * function, makes sure the zone has an assignment of the chosen source and saves the control.
 * Every path that drops or retargets a control ends in releaseZoneSource, which removes clip
 * sources no one uses any more. The class is read-only transactional and its write methods
 * override that.
 */
package com.dortedex.aam.admin.service;

import static com.dortedex.aam.admin.error.SipMicExceptionCodes.AXIS_AAM_ACCESSORY_CONTROL_NUM_NOT_FOUND;
import static com.dortedex.aam.admin.error.SipMicExceptionCodes.AXIS_AAM_SIP_MIC_NOT_FOUND;
import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;

import com.dortedex.aam.admin.api.json.LibraryItemJson;
import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.RegisteredEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicFuncJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicFuncType;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SourceShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.ZoneShortInfoJson;
import com.dortedex.aam.admin.db.model.sub.AamCategory;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevAccessory;
import com.dortedex.aam.admin.db.model.sub.AamDevAccessoryControl;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.db.model.sub.AamPlaylist;
import com.dortedex.aam.admin.db.model.sub.AamPlaylistItem;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.SipStackRegistrar;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionUtil;
import com.dortedex.aam.admin.orm.dao.AamCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamDevAccessoryControlDao;
import com.dortedex.aam.admin.orm.dao.AamDevAccessoryDao;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryItemDao;
import com.dortedex.aam.admin.orm.dao.AamPgAnnDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistItemDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;
import com.dortedex.aam.admin.util.LibraryUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlTargetType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A function is a control of the device's accessory: PAGING pages the zone (PAGING_CALL on the zone), SOURCE_SELECT
 * selects the source in the zone (PROP_SOURCE_SELECT) and PLAY_CLIP plays it there (PROP_SOURCE_TRIGGER), both on the
 * zone's assignment of the source. A clip given as a library item gets its own single-file PLAYFILE source, which goes
 * when no control or scheduler uses it any more.
 */
@Service
@Transactional(readOnly = true)
@RequiredArgsConstructor
public class SipMicServiceImpl implements SipMicService {

    /**
     * Device types treated as SIP microphones, used both to list devices and, in sipMic, to reject
     * a MAC of any other type.
     */
    private static final List<NetspkEAamDevType> SIP_MIC_TYPES = List.of(NetspkEAamDevType.SIP_MIC, NetspkEAamDevType.C6110);
    /**
     * Indexed by function number minus one; the order must match FUNC_SETTERS, and the size bounds
     * the numbers accepted in getSipMic and updateSipMic.
     */
    private static final List<Function<SipMicJson, SipMicFuncJson>> FUNC_GETTERS = List.of(SipMicJson::getFunc1, SipMicJson::getFunc2,
            SipMicJson::getFunc3, SipMicJson::getFunc4, SipMicJson::getFunc5, SipMicJson::getFunc6, SipMicJson::getFunc7,
            SipMicJson::getFunc8, SipMicJson::getFunc9, SipMicJson::getFunc10, SipMicJson::getFunc11, SipMicJson::getFunc12);
    /**
     * Same order as FUNC_GETTERS: entry 0 writes func1 and entry 11 writes func12.
     */
    private static final List<BiConsumer<SipMicJson, SipMicFuncJson>> FUNC_SETTERS = List.of(SipMicJson::setFunc1, SipMicJson::setFunc2,
            SipMicJson::setFunc3, SipMicJson::setFunc4, SipMicJson::setFunc5, SipMicJson::setFunc6, SipMicJson::setFunc7,
            SipMicJson::setFunc8, SipMicJson::setFunc9, SipMicJson::setFunc10, SipMicJson::setFunc11, SipMicJson::setFunc12);

    private final AamDevDao aamDevDao;
    private final AamDevAccessoryDao aamDevAccessoryDao;
    private final AamDevAccessoryControlDao aamDevAccessoryControlDao;
    private final AamDevSourceDao aamDevSourceDao;
    private final AamPropSourceDao aamPropSourceDao;
    private final AamPropDao aamPropDao;
    private final AamZoneDao aamZoneDao;
    private final AamCategoryDao aamCategoryDao;
    private final AamPlaylistDao aamPlaylistDao;
    private final AamPlaylistItemDao aamPlaylistItemDao;
    private final AamLibraryItemDao aamLibraryItemDao;
    private final DbItfSchedulersDao dbItfSchedulersDao;
    private final SipStackUsersDao sipStackUsersDao;
    private final AamPgAnnDao aamPgAnnDao;

    @Override
    public List<SipMicShortJson> getSipMics() {
        // Each device costs one registration lookup; a device without a SIP user id is reported
        // UNREGISTERED with a null IP address.
        return aamDevDao.getDevicesByTypes(SIP_MIC_TYPES).stream().map(dev -> {
            Optional<SipStackRegistrar> registration = registration(dev);
            SipMicShortJson json = new SipMicShortJson();
            json.setMac(dev.getStringid());
            json.setName(dev.getName());
            json.setStatus(registration.isPresent() ? RegisteredEnum.REGISTERED : RegisteredEnum.UNREGISTERED);
            json.setIpAddress(registration.map(SipStackRegistrar::getUriIpaddr).orElse(null));
            // False for C6110, the only other type SIP_MIC_TYPES lets through.
            json.setIsSipMic(dev.getTypeEnum() == NetspkEAamDevType.SIP_MIC);
            return json;
        }).toList();
    }

    @Override
    public SipMicJson getSipMic(String mac) {
        // Fails with not found before anything else is read when the MAC is unknown or belongs to
        // another device type.
        AamDev dev = sipMic(mac);
        Optional<SipStackRegistrar> registration = registration(dev);
        SipMicJson json = new SipMicJson();
        json.setMac(dev.getStringid());
        json.setName(dev.getName());
        json.setStatus(registration.isPresent() ? RegisteredEnum.REGISTERED : RegisteredEnum.UNREGISTERED);
        json.setIpAddress(registration.map(SipStackRegistrar::getUriIpaddr).orElse(null));
        // Controls with a null id or an id outside 1..12 are skipped, so they never reach a funcN
        // field, and a device without an accessory returns all twelve functions empty. For
        // example, control id 3 goes through FUNC_SETTERS index 2 into func3.
        accessory(dev).ifPresent(accessory -> aamDevAccessoryControlDao.loadByAccessoryId(accessory.getId()).stream()
                .filter(control -> control.getControlid() != null && control.getControlid() >= 1 && control.getControlid() <= FUNC_SETTERS.size())
                .forEach(control -> FUNC_SETTERS.get(control.getControlid() - 1).accept(json, toFunc(control))));
        return json;
    }

    @Override
    @Transactional
    public void updateSipMic(String mac, SipMicJson sipMicJson) {
        AamDev dev = sipMic(mac);
        // Partial update: only fields the request marked dirty change, so a request without name
        // keeps the stored one.
        if (sipMicJson.isDirtyField(SipMicJson.Fields.name)) {
            dev.setName(sipMicJson.getName());
            aamDevDao.saveAamDev(dev);
        }
        for (int number = 1; number <= FUNC_GETTERS.size(); number++) {
            // Relies on SipMicJson.Fields having constants func1 to func12, since Enum.valueOf
            // throws IllegalArgumentException for a missing one. A func sent explicitly as null
            // passes this test, unlike one left out of the request.
            if (sipMicJson.isDirtyField(SipMicJson.Fields.valueOf("func" + number))) {
                setFunc(dev, number, FUNC_GETTERS.get(number - 1).apply(sipMicJson));
            }
        }
    }

    @Override
    @Transactional
    public void deleteSipMic(String mac) {
        AamDev dev = sipMic(mac);
        // The controls are read before the accessory is deleted so their targets are still at
        // hand; releasing runs afterwards, once the controls no longer use them.
        accessory(dev).ifPresent(accessory -> {
            List<AamDevAccessoryControl> controls = aamDevAccessoryControlDao.loadByAccessoryId(accessory.getId());
            aamDevAccessoryDao.deleteById(accessory.getId());
            controls.forEach(this::releaseZoneSource);
        });
        // Rows that aamPgAnnDao links to any of the device's sources are removed before the device
        // itself.
        aamDevSourceDao.findSourceByDevId(dev.getId()).forEach(source -> aamPgAnnDao.deleteBySrcId(source.getId()));
        aamDevDao.deleteDevice(dev.getId());
    }

    @Override
    @Transactional
    public void deleteSipMicFunc(Integer sourceId, Integer zoneId) {
        // The DAO takes the zone id first, the reverse of this method's parameter order; each
        // control found is deleted and its target released one at a time.
        aamDevAccessoryControlDao.loadByZoneAndSource(zoneId, sourceId).forEach(this::deleteControl);
    }

    @Override
    @Transactional
    public void deleteSipMicFunc(String mac, Integer number) {
        // An unknown or non-SIP device fails in sipMic with the SIP mic error. A device without an
        // accessory and one without that control number both end in the control-number error.
        deleteControl(accessory(sipMic(mac))
                .flatMap(accessory -> aamDevAccessoryControlDao.loadByAccessoryIdAndControlId(accessory.getId(), number))
                .orElseThrow(() -> new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_ACCESSORY_CONTROL_NUM_NOT_FOUND,
                        HttpStatus.NOT_FOUND.value(), number, mac))));
    }

    @Override
    public List<ZoneShortInfoJson> getZones(Integer sourceId) {
        // Only CONTENT zones are considered, and a zone with no assigned source never matches,
        // even when sourceId is null; each zone costs one assignment query.
        return aamZoneDao.getZones(List.of(NetspkEAamZoneType.CONTENT)).stream()
                .filter(zone -> aamPropSourceDao.findByZone(zone.getId()).stream()
                        .anyMatch(zoneSource -> sourceId == null || sourceId.equals(zoneSource.getSourceid())))
                .map(zone -> {
                    ZoneShortInfoJson json = new ZoneShortInfoJson();
                    json.setId(zone.getId());
                    json.setName(zone.getName());
                    return json;
                }).toList();
    }

    @Override
    public List<SourceShortJson> getSources(Collection<NetspkEAamSourceType> sourceType, Collection<NetspkEAamSourceCategory> category,
                                            Integer zoneId, Boolean hasScheduler) {
        // Maps category id to category type for the JSON. Collectors.toMap throws
        // IllegalStateException on a duplicate id, and a source whose category id is not in the
        // map gets a null category.
        Map<Integer, NetspkEAamSourceCategory> categories = aamCategoryDao.getAll().stream()
                .collect(Collectors.toMap(AamCategory::getId, AamCategory::getTypeEnum));
        // With a zone, the source must be assigned to it, and hasScheduler is then compared with
        // whether that assignment has schedulers. For example, hasScheduler true and no schedulers
        // gives true != true, so the source is dropped, while hasScheduler null keeps any assigned
        // source.
        return aamDevSourceDao.getPureSources(sourceType, category, null, null).stream()
                .filter(source -> zoneId == null || aamPropSourceDao.findByZoneAndSource(zoneId, source.getId())
                        .filter(zoneSource -> hasScheduler == null
                                || hasScheduler != dbItfSchedulersDao.loadByPropSourceId(zoneSource.getId()).isEmpty())
                        .isPresent())
                .map(source -> {
                    SourceShortJson json = new SourceShortJson();
                    json.setId(source.getId());
                    json.setName(source.getName());
                    json.setType(source.getTypeEnum());
                    json.setCategory(categories.get(source.getCategoryid()));
                    json.setEnabled(source.getEnable());
                    return json;
                }).toList();
    }

    private AamDev sipMic(String mac) {
        // A device that exists but has another type gets the same not found error as an unknown
        // MAC.
        return aamDevDao.getDevice(mac).filter(dev -> SIP_MIC_TYPES.contains(dev.getTypeEnum()))
                .orElseThrow(() -> new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_SIP_MIC_NOT_FOUND, HttpStatus.NOT_FOUND.value(), mac)));
    }

    /**
     * The registration of the device's SIP user that the registrar holds for an active instance.
     */
    private Optional<SipStackRegistrar> registration(AamDev dev) {
        // Optional.map turns a null registrar into an empty result, so a SIP user with no
        // registration counts as unregistered.
        return Optional.ofNullable(dev.getSipuserid()).map(userId -> sipStackUsersDao.loadWithStationsById(userId).getSipStackRegistrar());
    }

    private Optional<AamDevAccessory> accessory(AamDev dev) {
        // Loads every accessory and takes the first whose devid matches, so a device is treated as
        // having at most one accessory.
        return aamDevAccessoryDao.findAll().stream().filter(accessory -> dev.getId().equals(accessory.getDevid())).findFirst();
    }

    private SipMicFuncJson toFunc(AamDevAccessoryControl control) {
        SipMicFuncJson func = new SipMicFuncJson();
        func.setName(control.getName());
        func.setEnabled(control.getEnable());
        // Paging controls target the zone directly, so zoneId is the control's target id and no
        // source or priority is set.
        if (control.getTypeEnum() == NetspkEAamControlType.PAGING_CALL) {
            func.setType(SipMicFuncType.PAGING);
            func.setZoneId(control.getTargetid());
        } else if (Objects.equals(control.getTargettype(), NetspkEAamControlTargetType.PROP_SOURCE.getCode())) {
            // Reached only for controls aimed at a prop source; any other non-paging control is
            // returned with just name and enabled and a null type.
            boolean clip = control.getTypeEnum() == NetspkEAamControlType.PROP_SOURCE_TRIGGER;
            func.setType(clip ? SipMicFuncType.PLAY_CLIP : SipMicFuncType.SOURCE_SELECT);
            // The target id is an assignment id; when that assignment is gone, the function keeps
            // its type but has no zone or source.
            aamPropSourceDao.findById(control.getTargetid()).ifPresent(zoneSource -> {
                // The zone id is the objectid of the prop the assignment belongs to.
                func.setZoneId(aamPropDao.loadPropById(zoneSource.getPropid()).getObjectid());
                func.setSourceId(zoneSource.getSourceid());
                // Picks the first SourcePriorityGroup whose bounds include the stored priority; a
                // null or uncovered priority gives a null group.
                func.setPriority(Arrays.stream(SourcePriorityGroup.values())
                        .filter(group -> zoneSource.getPriority() != null && zoneSource.getPriority() >= group.lowerBoundary()
                                && zoneSource.getPriority() <= group.upperBoundary()).findFirst().orElse(null));
                // Only a PLAY_CLIP on a PLAYFILE source shows a library item: the first item of
                // the playlist whose id is the source's propid, as clipSource links them.
                if (clip && zoneSource.getSource().getTypeEnum() == NetspkEAamSourceType.PLAYFILE) {
                    aamPlaylistItemDao.getPlaylistItems(zoneSource.getSource().getPropid()).stream().findFirst()
                            .map(AamPlaylistItem::getAamLibraryItem).map(SipMicServiceImpl::toLibraryItem).ifPresent(func::setLibraryItem);
                }
            });
        }
        return func;
    }

    private static LibraryItemJson toLibraryItem(AamLibraryItem item) {
        LibraryItemJson json = new LibraryItemJson();
        json.setId(item.getId());
        json.setLibraryId(item.getLibraryid());
        json.setPath(item.getPath());
        json.setTitle(item.getTitle());
        return json;
    }

    /**
     * Sets function number of the device: removes it when func is null, otherwise writes the stored function with the
     * keys func holds over it.
     */
    private void setFunc(AamDev dev, int number, SipMicFuncJson func) {
        // The accessory is found or created before func is looked at, so even a removal on a
        // device without one creates an accessory named after the device.
        AamDevAccessory accessory = accessory(dev).orElseGet(() -> {
            AamDevAccessory created = new AamDevAccessory();
            created.setDevid(dev.getId());
            created.setTypeEnum(NetspkEAamAccessoryType.SIP_MIC);
            created.setEnable(true);
            created.setName(dev.getName());
            aamDevAccessoryDao.save(created);
            return created;
        });
        Optional<AamDevAccessoryControl> stored = aamDevAccessoryControlDao.loadByAccessoryIdAndControlId(accessory.getId(), number);
        if (func == null) {
            stored.ifPresent(this::deleteControl);
            return;
        }
        // The stored function, read through toFunc, is the base, and only keys marked dirty in
        // func overwrite it. For example, a stored PLAY_CLIP in zone 3 on source 7, updated by a
        // request carrying just name, keeps zone 3 and source 7 and is only renamed.
        SipMicFuncJson merged = stored.map(this::toFunc).orElseGet(SipMicFuncJson::new);
        Arrays.stream(SipMicFuncJson.Fields.values()).filter(func::isDirtyField).forEach(field -> copy(field, func, merged));
        // Checked on the merged result, so a new function must send type and zoneId, while an
        // update may leave them out.
        Validate.notNull(merged.getType(), "type");
        Validate.notNull(merged.getZoneId(), "zoneId");

        AamDevAccessoryControl control = new AamDevAccessoryControl();
        // Keeps the stored control's id on the object being saved; every other field below comes
        // from the merge.
        stored.ifPresent(old -> control.setId(old.getId()));
        control.setAccessoryid(accessory.getId());
        control.setControlid(number);
        control.setName(merged.getName());
        control.setEnable(merged.getEnabled());
        if (merged.getType() == SipMicFuncType.PAGING) {
            control.setTypeEnum(NetspkEAamControlType.PAGING_CALL);
            control.setTargettype(NetspkEAamControlTargetType.ZONE.getCode());
            control.setTargetid(merged.getZoneId());
        } else {
            boolean clip = merged.getType() == SipMicFuncType.PLAY_CLIP;
            // A new clip source is made when the request sent a libraryItem, even together with a
            // sourceId, or when there is no source to reuse; otherwise sourceId must be present.
            boolean newClip = clip && (func.isDirtyField(SipMicFuncJson.Fields.libraryItem) || merged.getSourceId() == null);
            if (!newClip) {
                Validate.notNull(merged.getSourceId(), "sourceId");
            }
            control.setTypeEnum(clip ? NetspkEAamControlType.PROP_SOURCE_TRIGGER : NetspkEAamControlType.PROP_SOURCE_SELECT);
            control.setTargettype(NetspkEAamControlTargetType.PROP_SOURCE.getCode());
            // The target is the zone's assignment of the chosen source. The priority group only
            // matters when zoneSource has to create that assignment; an existing one keeps its
            // priority.
            control.setTargetid(zoneSource(merged.getZoneId(), newClip ? clipSource(merged) : merged.getSourceId(), merged.getPriority()));
        }
        aamDevAccessoryControlDao.save(control);
        // Runs after the save, so the old target is released only once this control points
        // elsewhere; an unchanged target type and id releases nothing.
        stored.filter(old -> !Objects.equals(old.getTargettype(), control.getTargettype()) || !Objects.equals(old.getTargetid(), control.getTargetid()))
                .ifPresent(this::releaseZoneSource);
    }

    private static void copy(SipMicFuncJson.Fields field, SipMicFuncJson from, SipMicFuncJson to) {
        // Must name every SipMicFuncJson.Fields constant: this switch has no default, so a field
        // added to the enum but not here would be left out of the merge without any error.
        switch (field) {
            case name -> to.setName(from.getName());
            case type -> to.setType(from.getType());
            case zoneId -> to.setZoneId(from.getZoneId());
            case sourceId -> to.setSourceId(from.getSourceId());
            case libraryItem -> to.setLibraryItem(from.getLibraryItem());
            case priority -> to.setPriority(from.getPriority());
            case enabled -> to.setEnabled(from.getEnabled());
        }
    }

    /**
     * A single-file PLAYFILE source (ANNOUNCEMENT) of the function's library item.
     */
    private int clipSource(SipMicFuncJson func) {
        // Fails validation when the library item or its id is missing, before any row is written.
        Validate.notNull(func.getLibraryItem() == null ? null : func.getLibraryItem().getId(), "libraryItem.id");
        AamLibraryItem item = aamLibraryItemDao.findById(func.getLibraryItem().getId());
        AamPlaylist playlist = new AamPlaylist();
        // The playlist plays once, and its only item gets sequence 0.
        playlist.setRepeatcount(1);
        // Each save comes before the next row is built, so the id read back from it can link the
        // following one: playlist to item, and playlist to source through propid.
        aamPlaylistDao.save(playlist);
        AamPlaylistItem playlistItem = new AamPlaylistItem();
        playlistItem.setPlaylistid(playlist.getId());
        playlistItem.setFileid(item.getId());
        playlistItem.setSequence(0);
        aamPlaylistItemDao.saveItem(playlistItem);
        AamDevSource source = new AamDevSource();
        source.setTypeEnum(NetspkEAamSourceType.PLAYFILE);
        source.setEnable(true);
        // The name falls back from the function's name, to the item's title, to a title made from
        // the file path.
        source.setName(func.getName() != null ? func.getName() : item.getTitle() != null ? item.getTitle() : LibraryUtil.getFileTitle(item.getPath()));
        source.setPropid(playlist.getId());
        source.setCategoryid(aamCategoryDao.getByType(NetspkEAamSourceCategory.ANNOUNCEMENT.getCode()).getId());
        aamDevSourceDao.saveAamDevSource(source);
        return source.getId();
    }

    /**
     * The zone's assignment of the source, made in the priority group (LOW when none) when there is none.
     */
    private int zoneSource(int zoneId, int sourceId, SourcePriorityGroup priority) {
        // Only a missing assignment is created; an existing one is reused unchanged.
        if (aamPropSourceDao.findByZoneAndSource(zoneId, sourceId).isEmpty()) {
            AamDevSource source = aamDevSourceDao.getAamDevSource(sourceId);
            AamZone zone = new AamZone();
            // A transient AamZone carries the requested priority group id (null when none) and the
            // zone's prop into calculatePrioAndSave, together with the source's category type.
            zone.setApipriority(priority == null ? null : priority.getId());
            zone.setAamProp(aamPropDao.loadPropByZone(zoneId));
            // The category lookup throws NoSuchElementException when no category has the source's
            // category id.
            AudioSessionUtil.calculatePrioAndSave(zone, source, aamPropSourceDao, aamCategoryDao.getAll().stream()
                    .filter(category -> category.getId().equals(source.getCategoryid())).findFirst().orElseThrow().getTypeEnum());
        }
        // Reads the assignment again to get its id; orElseThrow fails if calculatePrioAndSave did
        // not store one.
        return aamPropSourceDao.findByZoneAndSource(zoneId, sourceId).orElseThrow().getId();
    }

    private void deleteControl(AamDevAccessoryControl control) {
        // The delete comes first, so the control no longer counts when releaseZoneSource checks
        // whether the target is still used.
        aamDevAccessoryControlDao.delete(control.getId());
        releaseZoneSource(control);
    }

    /**
     * After the control stopped using its target: a clip's zone assignment that no control or scheduler uses any more
     * goes, and the clip source with its playlist when it is assigned nowhere else.
     */
    private void releaseZoneSource(AamDevAccessoryControl control) {
        // Non-prop-source targets and targets that ZoneUtil.zoneSourceCanBeDeleted, given the
        // control and scheduler DAOs, reports as still needed are left alone.
        if (!Objects.equals(control.getTargettype(), NetspkEAamControlTargetType.PROP_SOURCE.getCode())
                || !ZoneUtil.zoneSourceCanBeDeleted(control.getTargetid(), aamDevAccessoryControlDao, dbItfSchedulersDao)) {
            return;
        }
        // Only PLAYFILE sources are cleaned up, and an unused assignment of any other source type
        // stays. The PLAYFILE type is the only test, so any playlist source qualifies, not only
        // those made by clipSource.
        aamPropSourceDao.findById(control.getTargetid()).map(AamPropSource::getSource)
                .filter(source -> source.getTypeEnum() == NetspkEAamSourceType.PLAYFILE).ifPresent(source -> {
                    aamPropSourceDao.delete(control.getTargetid());
                    // The source, its playlist and the playlist's items go only when the deleted
                    // assignment was its last one; items are deleted before the playlist, and the
                    // playlist before the source.
                    if (aamPropSourceDao.findByDevSource(source.getId()).isEmpty()) {
                        aamPlaylistItemDao.getPlaylistItems(source.getPropid()).forEach(item -> aamPlaylistItemDao.deleteItem(item.getId()));
                        aamPlaylistDao.delete(source.getPropid());
                        aamDevSourceDao.deleteAamDevSource(source.getId());
                    }
                });
    }
}
