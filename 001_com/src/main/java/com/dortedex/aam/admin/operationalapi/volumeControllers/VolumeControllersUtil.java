/*
 * Builds a VolumeController from a volume zone, using DAOs passed in by the caller. Targets list
 * device ids from the zone's sinks, then zone ids from its binds, each with its TargetType prefix.
 * Content classes come from the categories of the zone's prop. Mute and offset values come from
 * VolumeControlUtils, with offsets divided by 1000.
 */
package com.dortedex.aam.admin.operationalapi.volumeControllers;

import com.dortedex.aam.admin.db.model.sub.AamCategory;
import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.operationalapi.targets.TargetType;
import com.dortedex.aam.admin.orm.dao.AamZoneBindDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;
import com.dortedex.aam.admin.util.VolumeControlUtils;

import java.util.ArrayList;
import java.util.List;

public class VolumeControllersUtil {
    /**
     * The zone and its id must be non-null. The current offset is divided by 1000.0, so 2500 gives
     * 2.5; the max and min limits are divided by the integer 1000.
     */
    public static VolumeController transformToJson(AamZone aamZone, AamZoneBindDao aamZoneBindDao, AamZoneSinkDao aamZoneSinkDao) {
        VolumeController volumeController = new VolumeController();
        volumeController.setId(aamZone.getId().toString());
        volumeController.setTargets(extractTargets(aamZone, aamZoneBindDao, aamZoneSinkDao));
        volumeController.setContentClasses(extractClasses(aamZone));
        volumeController.setNiceName(aamZone.getName());
        volumeController.setMuted(VolumeControlUtils.extractMute(aamZone));
        volumeController.setVolumeOffset(VolumeControlUtils.extractCurrentOffset(aamZone) / 1000.0);
        volumeController.setMaxPositiveVolumeOffset(VolumeControlUtils.extractMaxOffset(aamZone) / 1000);
        volumeController.setMaxNegativeVolumeOffset(VolumeControlUtils.extractMinOffset(aamZone) / 1000);
        volumeController.setAllowMute(VolumeControlUtils.extractMuteEnable(aamZone));
        return volumeController;
    }

    /**
     * Returns an empty list when the zone, its prop or the category list is missing; otherwise
     * toList gives an unmodifiable list in category order.
     */
    private static List<VolumeControllerContentClass> extractClasses(AamZone aamZone) {
        if (aamZone == null
            || aamZone.getAamProp() == null
            || aamZone.getAamProp().getAamPropCategories() == null) {
            return new ArrayList<>();
        }
        return aamZone.getAamProp().getAamPropCategories().stream().map(VolumeControllersUtil::constructClass).toList();
    }

    /**
     * Each prop category must have a loaded category with a non-null id, or this throws.
     */
    private static VolumeControllerContentClass constructClass(AamPropCategory propCat) {
        AamCategory category = propCat.getAamCategory();
        return new VolumeControllerContentClass(category.getId().toString(), category.getName());
    }

    /**
     * The order is fixed: all device targets come before all zone targets.
     */
    private static List<String> extractTargets(AamZone aamZone, AamZoneBindDao aamZoneBindDao, AamZoneSinkDao aamZoneSinkDao) {
        List<String> result = new ArrayList<>();
        result.addAll(extractDeviceIds(aamZone, aamZoneSinkDao));
        result.addAll(extractZoneIds(aamZone, aamZoneBindDao));
        return result;
    }

    private static List<String> extractDeviceIds(AamZone aamZone, AamZoneSinkDao aamZoneSinkDao) {
        List<AamZoneSink> aamZoneSinks = aamZoneSinkDao.listByZoneId(aamZone.getId());
        // Each sink becomes the DEVICE prefix followed by its sinkid.
        return aamZoneSinks.stream().map(aamZoneSink -> TargetType.DEVICE.getPrefix() + aamZoneSink.getSinkid()).toList();
    }

    private static List<String> extractZoneIds(AamZone aamZone, AamZoneBindDao aamZoneBindDao) {
        List<AamZoneBind> aamZoneBinds = aamZoneBindDao.listByZoneId(aamZone.getId());
        // Each bind becomes the ZONE prefix followed by its childid, so bound child zones appear
        // as targets.
        return aamZoneBinds.stream().map(aamZoneBind -> TargetType.ZONE.getPrefix() + aamZoneBind.getChildid()).toList();
    }
}
