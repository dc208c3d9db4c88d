/*
 * Creates and updates the property rows that hold a zone's enable and mute flags, both overall and
 * per category. createAndSaveProp needs a zone that already has an id and a site id. It saves the
 * ZONE prop first so that its generated id can key the per-category rows, then attaches the saved
 * rows and the prop to the zone object. setMute maps a three-state Boolean onto the DEFAULT, TRUE
 * and FALSE codes.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.orm.dao.AamCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamPropCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;

import java.util.ArrayList;
import java.util.Objects;

public class PropCategoryUtil {

    private PropCategoryUtil() {
    }

    /**
     * Saves the ZONE prop of a saved zone, with DEFAULT flags, and one prop category per category of
     * the zone's site; the prop is set on the zone.
     */
    public static void createAndSaveProp(AamZone zone, AamPropDao aamPropDao, AamPropCategoryDao aamPropCategoryDao, AamCategoryDao aamCategoryDao) {
        AamProp prop = new AamProp();
        prop.setObjecttypeEnum(NetspkEAamPropType.ZONE);
        // The zone's id must be set before this call, since it becomes the prop's object id.
        prop.setObjectid(zone.getId());
        prop.setEnable(NetspkEAamDefaultBool.DEFAULT.getCode());
        prop.setMute(NetspkEAamDefaultBool.DEFAULT.getCode());
        // Saved before the categories because each category row needs prop.getId().
        aamPropDao.saveAamProp(prop);
        // A fresh list replaces whatever the prop held, so it lists exactly the rows created here.
        prop.setAamPropCategories(new ArrayList<>());
        // Loads all categories and keeps those of the zone's site. Objects.equals also matches
        // when both site ids are null, and a site with no categories leaves the list empty.
        aamCategoryDao.getAll().stream().filter(category -> Objects.equals(category.getSiteid(), zone.getSiteid())).forEach(category -> {
            AamPropCategory propCategory = new AamPropCategory();
            propCategory.setPropid(prop.getId());
            propCategory.setCategoryid(category.getId());
            propCategory.setEnable(NetspkEAamDefaultBool.DEFAULT.getCode());
            propCategory.setMute(NetspkEAamDefaultBool.DEFAULT.getCode());
            // The instance returned by save is the one added to the list.
            prop.getAamPropCategories().add(aamPropCategoryDao.save(propCategory));
        });
        zone.setAamProp(prop);
    }

    /**
     * Stores the mute flag on the category: null as DEFAULT.
     */
    public static void setMute(Boolean mute, AamPropCategory aamPropCategory) {
        // Null is checked first, so the Boolean is unboxed only when present: null gives DEFAULT,
        // true gives TRUE, and false gives FALSE.
        aamPropCategory.setMute((mute == null ? NetspkEAamDefaultBool.DEFAULT : mute ? NetspkEAamDefaultBool.TRUE : NetspkEAamDefaultBool.FALSE).getCode());
    }
}
