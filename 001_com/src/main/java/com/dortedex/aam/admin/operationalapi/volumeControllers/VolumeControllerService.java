/*
 * Reads and changes volume controllers, which are zones of type VOLUME whose prop holds a list of
 * content categories, each with a volume, a mute flag and min/max limits. The read methods map
 * zones to VolumeController objects. The three write methods look up the zone, compute one volume
 * and/or mute value, apply it to every category of the zone's prop, and save each category.
 * Volumes are integers in thousandths of the API scale. Transactions are read-only by default and
 * each writer opens a read-write one, so an unchecked validation error on one category rolls back
 * the saves already made for earlier categories.
 */
package com.dortedex.aam.admin.operationalapi.volumeControllers;

import static com.dortedex.aam.admin.error.VolumeControllerExceptionCodes.AXIS_AAM_CURRENT_VOLUME_MINMAX;
import static com.dortedex.aam.admin.error.VolumeControllerExceptionCodes.AXIS_AAM_MUTE_DISABLED;
import static com.dortedex.aam.admin.error.VolumeControllerExceptionCodes.AXIS_AAM_VOLUME_CONTROL_NOT_FOUND;
import static com.dortedex.aam.admin.util.PropCategoryUtil.setMute;
import static com.dortedex.aam.admin.util.VolumeControlUtils.extractCurrentOffset;
import static com.dortedex.aam.admin.util.VolumeControlUtils.extractMute;
import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;

import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.orm.dao.AamPropCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamZoneBindDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
@Transactional(readOnly = true)
public class VolumeControllerService {

    /**
     * The DAOs are injected through the Lombok-generated constructor for these final fields.
     */
    private final AamZoneDao aamZoneDao;
    private final AamPropDao aamPropDao;
    private final AamZoneSinkDao aamZoneSinkDao;
    private final AamZoneBindDao aamZoneBindDao;
    private final AamPropCategoryDao aamPropCategoryDao;

    @Transactional(readOnly = true)
    public VolumeController getOne(Integer id) {
        return getOneInternal(id);
    }

    @Transactional(readOnly = true)
    public List<VolumeController> getAll() {
        List<AamZone> volumeZones = aamZoneDao.getZones(List.of(NetspkEAamZoneType.VOLUME));
        if (volumeZones != null) {
            return volumeZones.stream()
                    .map(volumeZone -> VolumeControllersUtil.transformToJson(volumeZone, aamZoneBindDao, aamZoneSinkDao))
                    .toList();
        }
        return null;
    }

    private VolumeController getOneInternal(Integer id) {
        return VolumeControllersUtil.transformToJson(getVolumeZone(id), aamZoneBindDao, aamZoneSinkDao);
    }

    /**
     * The lookup is restricted to the VOLUME type, so an existing zone of any other type is also
     * reported as not found with 404.
     */
    private AamZone getVolumeZone(int id) {
        AamZone aamZone = aamZoneDao.getAamZone(id, NetspkEAamZoneType.VOLUME);
        if (aamZone == null) {
            throw new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_VOLUME_CONTROL_NOT_FOUND, HttpStatus.NOT_FOUND.value(), id));
        }
        return aamZone;
    }

    @Transactional
    public void update(String volumeControllerId, VolumeControllerPatch volumeControllerPatch) {
        AamZone aamZone = getVolumeZone(Integer.parseInt(volumeControllerId));

        // Offset and mute are resolved once for the whole zone, so every category receives
        // identical values.
        Integer currentOffsetTmp = prepareCurrentOffset(volumeControllerPatch.getVolumeOffset(), aamZone);

        // Mute permission comes from the prop that the prop DAO loads by zone id, not from
        // aamZone.getAamProp().
        Boolean muteEnable = getMuteEnable(Integer.parseInt(volumeControllerId));

        Boolean muteTmp = prepareMute(volumeControllerPatch.getMuted(), aamZone, muteEnable);

        List<AamPropCategory> categories = aamZone.getAamProp().getAamPropCategories();
        categories.forEach(aamPropCategory -> {
            setMute(muteTmp, aamPropCategory);
            aamPropCategory.setVolume(currentOffsetTmp);
            // A patch offset is not clamped, unlike in offsetVolume, so an offset outside any one
            // category's min/max fails the whole update with 422.
            validateVolume(aamPropCategory);
            aamPropCategoryDao.save(aamPropCategory);
        });
    }

    private void validateVolume(AamPropCategory aamPropCategory) {
        validateVolume(aamPropCategory.getVolume(), aamPropCategory.getMaxvolume(), aamPropCategory.getMinvolume());
    }

    /**
     * The limits are reported on the API scale: a max of 80000 and a min of -80000 appear as 80.0
     * and -80.0 in the error.
     */
    private void validateVolume(Integer volume, Integer maxVolume, Integer minVolume) {
        if (volume > maxVolume || volume < minVolume) {
            throw new AxisErrorException(prepareAxisErrorResponse(
                    AXIS_AAM_CURRENT_VOLUME_MINMAX,
                    HttpStatus.UNPROCESSABLE_ENTITY.value(),
                    maxVolume/1000D, minVolume/1000D
            ));
        }
    }

    private Integer prepareCurrentOffset(Double volumeOffset, AamZone aamZone) {
        Integer currentOffsetTmp;
        if (volumeOffset != null) {
            currentOffsetTmp = doubleVolume2Int(volumeOffset);
        } else {
            currentOffsetTmp = extractCurrentOffset(aamZone);
        }
        return currentOffsetTmp;
    }


    /**
     * converts the volume to its integer representation (thousandths)
     */
    private Integer doubleVolume2Int(Double volume) {
        // The cast truncates toward zero, so a product of -1234.5 becomes -1234 and fractions
        // below a thousandth are lost.
        double currentOffsetDoubleTmp = volume * 1000;
        return (int) currentOffsetDoubleTmp;
    }

    /**
     * Starts from the zone's current mute state. A null request keeps that state; otherwise the
     * requested value is checked first.
     */
    private Boolean prepareMute(Boolean volumeControllerMute, AamZone aamZone, Boolean muteEnable) {
        Boolean muteTmp = extractMute(aamZone);
        if (volumeControllerMute != null) {
            muteTmp = extractAndValidateMute(volumeControllerMute, muteTmp, muteEnable);
        }
        return muteTmp;
    }

    private Boolean extractAndValidateMute(Boolean volumeControllerMute, Boolean muteTmp, Boolean muteEnable) {
        // Throws 422 only when muting is explicitly disabled and the request changes the state,
        // meaning it differs from the current value or there is no current value. A null
        // muteEnable allows any change, and repeating the current state is accepted even when
        // disabled.
        if (muteEnable != null && !muteEnable && ((muteTmp != null && !muteTmp.equals(volumeControllerMute)) || (muteTmp == null && volumeControllerMute != null))) {
            throw new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_MUTE_DISABLED, HttpStatus.UNPROCESSABLE_ENTITY.value()));
        }
        return volumeControllerMute;
    }

    private Boolean getMuteEnable(int volumeControllerId) {
        AamProp aamProp = aamPropDao.loadPropByZone(volumeControllerId);
        return aamProp.getMuteenable();
    }

    @Transactional
    public void offsetVolume(String volumeControllerId, VolumeControllerChange volumeControllerChange) {
        // A null step returns before the zone lookup, so an unknown id is not reported in that
        // case.
        if (volumeControllerChange.getVolumeOffset() == null) {
            return;
        }
        AamZone aamZone = getVolumeZone(Integer.parseInt(volumeControllerId));

        Integer relativeOffset = doubleVolume2Int(volumeControllerChange.getVolumeOffset());
        // The change is relative: a current 20000 plus a request of 10.0 gives 30000. This sum is
        // clamped to each category's min/max.
        Integer currentOffsetTmp = (extractCurrentOffset(aamZone) + relativeOffset);

        List<AamPropCategory> categories = aamZone.getAamProp().getAamPropCategories();

        categories.forEach(aamPropCategory -> {
            // Each category clamps the sum separately. With a current value of 20000 and a step of
            // -35.5, the sum is -15500: a category with min -10000 stores -10000, while one with
            // min -80000 stores -15500.
            aamPropCategory.setVolume(Math.max(aamPropCategory.getMinvolume(), Math.min(currentOffsetTmp, aamPropCategory.getMaxvolume())));
            validateVolume(aamPropCategory);
            aamPropCategoryDao.save(aamPropCategory);
        });
    }

    @Transactional
    public void toggleMute(String volumeControllerId) {
        AamZone aamZone = getVolumeZone(Integer.parseInt(volumeControllerId));

        Boolean muteOld = extractMute(aamZone);

        Boolean muteEnable = getMuteEnable(Integer.parseInt(volumeControllerId));

        // Negating the old state always requests a change, so when mute is disabled the toggle
        // always fails with 422.
        Boolean muteTmp = prepareMute(!muteOld, aamZone, muteEnable);

        List<AamPropCategory> categories = aamZone.getAamProp().getAamPropCategories();
        // Only the mute flags are written; volumes stay as stored.
        categories.forEach(aamPropCategory -> {
            setMute(muteTmp, aamPropCategory);
            aamPropCategoryDao.save(aamPropCategory);
        });
    }
}
