/*
 * Reads the volume settings of a site's prop: each aam_prop_category row becomes a gain offset and
 * mute flag, keyed by the category's type in an EnumMap and wrapped with the site id.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.CategoryVolumeShortJson;
import com.dortedex.aam.admin.api.json.SiteVolumesJson;
import com.dortedex.aam.admin.db.model.sub.AamPropCategory;
import com.dortedex.aam.admin.orm.dao.AamPropDao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDefaultBoolConverter;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SiteServiceImpl implements SiteService {

    private final AamPropDao aamPropDao;

    /**
     * One entry per aam_prop_category row of the site's prop; a site without a prop gives an empty map.
     */
    @Override
    public SiteVolumesJson listVolumes(Integer siteId) {
        // The EnumMap keeps entries in category enum order; two rows of the same category type
        // leave only the later one.
        Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> volumes = new EnumMap<>(NetspkEAamSourceCategory.class);
        // A null category list on the prop is treated as empty.
        aamPropDao.findByObjectIdAndObjectType(siteId, NetspkEAamPropType.SITE.getCode()).ifPresent(aamProp ->
                Objects.requireNonNullElse(aamProp.getAamPropCategories(), List.<AamPropCategory>of()).forEach(propCategory -> {
                    CategoryVolumeShortJson volume = new CategoryVolumeShortJson();
                    volume.setGainOffset(propCategory.getVolume());
                    // The stored mute code goes through the default-bool converter, with a new
                    // instance built for each row.
                    volume.setMuted(new NetspkEAamDefaultBoolConverter().convertToEntityAttribute(propCategory.getMute()));
                    volumes.put(propCategory.getAamCategory().getTypeEnum(), volume);
                }));
        SiteVolumesJson siteVolumesJson = new SiteVolumesJson();
        // The requested id is echoed back even when no prop was found.
        siteVolumesJson.setSiteId(siteId);
        siteVolumesJson.setVolumes(volumes);
        return siteVolumesJson;
    }
}
