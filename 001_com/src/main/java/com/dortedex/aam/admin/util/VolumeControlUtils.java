/*
 * Reads the volume and mute settings of a zone from its AamProp and the categories attached to it,
 * returning fallback values when the zone, its property or the category list is absent. Every
 * category-based reader except extractCategories looks only at the first category in the list, so
 * later categories do not affect those results. Mute-enable is read from the property itself, not
 * from a category.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.db.model.sub.AamZone;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDefaultBoolConverter;

import java.util.ArrayList;
import java.util.List;

public class VolumeControlUtils {

    /**
     * Returns null when there is no category, so callers can tell missing data apart from an
     * explicit false.
     */
    public static Boolean extractMute(AamZone aamZone) {
        Boolean result = null;
        if (aamZone != null && aamZone.getAamProp()!=null && aamZone.getAamProp().getAamPropCategories() != null && !aamZone.getAamProp().getAamPropCategories().isEmpty()) {
            NetspkEAamDefaultBoolConverter converter = new NetspkEAamDefaultBoolConverter();
            // The stored mute code is converted to the three-valued enum; only TRUE yields true,
            // while DEFAULT and any other value map to false.
            NetspkEAamDefaultBool defBool = converter.convertToEntityAttribute(aamZone.getAamProp().getAamPropCategories().get(0).getMute());
            if (defBool == NetspkEAamDefaultBool.DEFAULT) {
                result = false;
            } else if (defBool == NetspkEAamDefaultBool.TRUE) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Maps every category of the zone to its source-category enum in list order; an empty category
     * list gives an empty list. Note that the stream result from toList() is unmodifiable, unlike
     * the ArrayList returned when the zone or its property is missing.
     */
    public static List<NetspkEAamSourceCategory> extractCategories(AamZone aamZone) {
                if (aamZone != null && aamZone.getAamProp() != null && aamZone.getAamProp().getAamPropCategories() != null) {
            return aamZone.getAamProp().getAamPropCategories().stream().map(propCat -> {
                return propCat.getAamCategory().getTypeEnum();
            }).toList();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the first category's minimum volume. With no category the result is 0, the same
     * fallback used by the max, current and default readers below, so a stored 0 cannot be told
     * apart from missing data.
     */
    public static Integer extractMinOffset(AamZone aamZone) {
        if (aamZone != null && aamZone.getAamProp()!=null && aamZone.getAamProp().getAamPropCategories() != null && !aamZone.getAamProp().getAamPropCategories().isEmpty()) {
            return aamZone.getAamProp().getAamPropCategories().get(0).getMinvolume();
        }
        return 0;
    }

    public static Integer extractMaxOffset(AamZone aamZone) {
        if (aamZone != null && aamZone.getAamProp()!=null && aamZone.getAamProp().getAamPropCategories() != null && !aamZone.getAamProp().getAamPropCategories().isEmpty()) {
            return aamZone.getAamProp().getAamPropCategories().get(0).getMaxvolume();
        }
        return 0;
    }

    public static Integer extractCurrentOffset(AamZone aamZone) {
        if (aamZone != null && aamZone.getAamProp()!=null && aamZone.getAamProp().getAamPropCategories() != null && !aamZone.getAamProp().getAamPropCategories().isEmpty()) {
            return aamZone.getAamProp().getAamPropCategories().get(0).getVolume();
        }
        return 0;
    }

    public static Integer extractDefaultOffset(AamZone aamZone) {
        if (aamZone != null && aamZone.getAamProp()!=null && aamZone.getAamProp().getAamPropCategories() != null && !aamZone.getAamProp().getAamPropCategories().isEmpty()) {
            return aamZone.getAamProp().getAamPropCategories().get(0).getDefvolume();
        }
        return 0;
    }

    /**
     * Unlike the readers above, this one needs no categories; it returns null only when the zone
     * or its property is missing.
     */
    public static Boolean extractMuteEnable(AamZone aamZone) {
        Boolean result = null;
        if (aamZone != null && aamZone.getAamProp()!=null) {
            return aamZone.getAamProp().getMuteenable();
        }
        return result;
    }
}
