/*
 * Reads and edits a zone's per-category volumes through the zone's prop. Listing maps each
 * category row and then overlays the matching aggregate stat. Updating applies the dirty request
 * fields to one row and validates the whole row before saving. Resetting copies the default offset
 * into the current one. A missing prop or category row is a not found error, and a row outside the
 * limits is unprocessable.
 */
package com.dortedex.aam.admin.service;

import static com.dortedex.aam.admin.error.ZoneExceptionCodes.AXIS_AAM_PROPERTIES_FOR_ZONE_NOT_FOUND;
import static com.dortedex.aam.admin.error.ZoneExceptionCodes.AXIS_AAM_VOLUME_LIMIT_OUT_OF_RANGE;
import static com.dortedex.aam.admin.error.ZoneExceptionCodes.AXIS_AAM_VOLUME_OFFSET_OUT_OF_RANGE;
import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;

import com.dortedex.aam.admin.api.json.CategoryVolumeJson;
import com.dortedex.aam.admin.api.json.CategoryVolumeJson.Fields;
import com.dortedex.aam.admin.api.json.ResetVolumeJson;
import com.dortedex.aam.admin.api.json.ZoneVolumesJson;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.orm.dao.AamPropCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.ZoneVolumeDao;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDefaultBoolConverter;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Gain offsets and limits are stored as sent: volume, defvolume, minvolume, maxvolume of aam_prop_category; the
 * aggregated values come from aam_prop_category_stat.
 */
@Service
@RequiredArgsConstructor
public class ZoneVolumeServiceImpl implements ZoneVolumeService {

    /**
     * Bounds offsets in both directions and is the lower bound for limits; inRange uses its
     * negative as the floor for every check.
     */
    private static final int MAX_OFFSET = 9600;
    /**
     * One converter instance shared by all calls; it turns the stored mute code into the mute
     * enum.
     */
    private static final NetspkEAamDefaultBoolConverter MUTE = new NetspkEAamDefaultBoolConverter();

    private final AamPropDao aamPropDao;
    private final AamPropCategoryDao aamPropCategoryDao;
    private final ZoneVolumeDao zoneVolumeDao;

    @Override
    public ZoneVolumesJson listVolumes(int zoneId) {
        AamProp aamProp = getZoneProp(zoneId);
        Map<NetspkEAamSourceCategory, CategoryVolumeJson> volumes = new EnumMap<>(NetspkEAamSourceCategory.class);
        Objects.requireNonNullElse(aamProp.getAamPropCategories(), List.<AamPropCategory>of()).forEach(propCategory -> {
            CategoryVolumeJson volume = new CategoryVolumeJson();
            volume.setCurrentGainOffset(propCategory.getVolume());
            volume.setDefaultGainOffset(propCategory.getDefvolume());
            volume.setMinGain(propCategory.getMinvolume());
            volume.setMaxGain(propCategory.getMaxvolume());
            volume.setMuted(MUTE.convertToEntityAttribute(propCategory.getMute()));
            volumes.put(propCategory.getAamCategory().getTypeEnum(), volume);
        });
        // The stat record and its list may both be absent, and then the aggregate fields stay
        // unset.
        if (aamProp.getAamPropStat() != null && aamProp.getAamPropStat().getAamPropCategoryStats() != null) {
            aamProp.getAamPropStat().getAamPropCategoryStats().forEach(stat -> {
                // A stat whose category has no row of its own is ignored, since only existing
                // entries are filled.
                CategoryVolumeJson volume = volumes.get(stat.getAamCategory().getTypeEnum());
                if (volume != null) {
                    volume.setCurrentGainOffsetAgg(stat.getVolume());
                    volume.setDefaultGainOffsetAgg(stat.getDefvolume());
                    volume.setMinGainAgg(stat.getMinvolume());
                    volume.setMaxGainAgg(stat.getMaxvolume());
                    volume.setMutedAgg(MUTE.convertToEntityAttribute(stat.getMute()));
                }
            });
        }
        ZoneVolumesJson zoneVolumesJson = new ZoneVolumesJson();
        zoneVolumesJson.setZoneId(zoneId);
        zoneVolumesJson.setVolumes(volumes);
        return zoneVolumesJson;
    }

    /**
     * Only the fields the request carried change; the aggregated ones are read-only. Offsets must stay within
     * -9600..9600, limits within -9600..0 (or null) with min not above max.
     */
    @Override
    @Transactional
    public void updateVolume(int zoneId, NetspkEAamSourceCategory category, CategoryVolumeJson volume) {
        AamPropCategory propCategory = getPropCategory(zoneId, category);
        // A field sent as null is dirty too and clears the column; for offsets that then fails
        // validation, while for limits null is allowed.
        if (volume.isDirtyField(Fields.currentGainOffset)) {
            propCategory.setVolume(volume.getCurrentGainOffset());
        }
        if (volume.isDirtyField(Fields.defaultGainOffset)) {
            propCategory.setDefvolume(volume.getDefaultGainOffset());
        }
        if (volume.isDirtyField(Fields.minGain)) {
            propCategory.setMinvolume(volume.getMinGain());
        }
        if (volume.isDirtyField(Fields.maxGain)) {
            propCategory.setMaxvolume(volume.getMaxGain());
        }
        // Mute is the exception: a muted sent as null leaves the stored value unchanged.
        if (volume.isDirtyField(Fields.muted) && volume.getMuted() != null) {
            propCategory.setMute(volume.getMuted().getCode());
        }
        // Validation sees the row with all changes applied, so a request changing min and max
        // together is checked as a pair; on failure the exception is thrown before the save.
        validate(propCategory);
        aamPropCategoryDao.save(propCategory);
    }

    @Override
    @Transactional
    public void resetCurrentVolume(int zoneId, NetspkEAamSourceCategory category, ResetVolumeJson resetVolumeJson) {
        AamPropCategory propCategory = getPropCategory(zoneId, category);
        // No validation here: the default offset is copied as stored, so a null default makes the
        // current offset null too.
        propCategory.setVolume(propCategory.getDefvolume());
        aamPropCategoryDao.save(propCategory);
        if (resetVolumeJson.isRecursive()) {
            // With recursive set, the DAO resets the same category, passed by its category id, in
            // the zones inside this zone.
            zoneVolumeDao.resetVolumeForZonesInZone(zoneId, propCategory.getCategoryid());
        }
    }

    private void validate(AamPropCategory propCategory) {
        Integer volume = propCategory.getVolume();
        Integer defVolume = propCategory.getDefvolume();
        // Both offsets must be non-null and within -9600..9600; for example, volume 100 with a
        // null defvolume fails, since inRange rejects null.
        if (!inRange(volume, MAX_OFFSET) || !inRange(defVolume, MAX_OFFSET)) {
            throw new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_VOLUME_OFFSET_OUT_OF_RANGE,
                    HttpStatus.UNPROCESSABLE_ENTITY.value(), volume + ", " + defVolume));
        }
        Integer min = propCategory.getMinvolume();
        Integer max = propCategory.getMaxvolume();
        // Limits may be null, but when set must lie within -9600..0. For example, min -100 with
        // max -200 fails because min is above max, and max 5 fails because it is above 0.
        if ((min != null && !inRange(min, 0)) || (max != null && !inRange(max, 0)) || (min != null && max != null && min > max)) {
            throw new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_VOLUME_LIMIT_OUT_OF_RANGE,
                    HttpStatus.UNPROCESSABLE_ENTITY.value(), min + ", " + max));
        }
    }

    private static boolean inRange(Integer value, int max) {
        // Null counts as out of range; the lower bound is always -MAX_OFFSET, and only the upper
        // one varies.
        return value != null && value >= -MAX_OFFSET && value <= max;
    }

    private AamProp getZoneProp(int zoneId) {
        return aamPropDao.findByObjectIdAndObjectType(zoneId, NetspkEAamPropType.ZONE.getCode())
                .orElseThrow(() -> propertiesNotFound(zoneId));
    }

    private AamPropCategory getPropCategory(int zoneId, NetspkEAamSourceCategory category) {
        // A zone that has a prop but no row for the category gets the same not found error as a
        // zone without a prop.
        return Objects.requireNonNullElse(getZoneProp(zoneId).getAamPropCategories(), List.<AamPropCategory>of()).stream()
                .filter(propCategory -> propCategory.getAamCategory().getTypeEnum() == category)
                .findFirst().orElseThrow(() -> propertiesNotFound(zoneId));
    }

    private static AxisErrorException propertiesNotFound(int zoneId) {
        return new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_PROPERTIES_FOR_ZONE_NOT_FOUND, HttpStatus.NOT_FOUND.value(), zoneId));
    }
}
