/*
 * Builds the tag bit mask sent with a configuration update by matching changed field names against
 * the update tag enums registered per update type in UPDATE_TAGS.
 */
package com.dortedex.aam.admin.util;

import cz.nn.common.persistence.enums.HasCode;
import cz.nn.netspeaker.common.gen.enums.AamEDevSourceUpdateTag;
import cz.nn.netspeaker.common.gen.enums.AamESiteUpdateTag;
import cz.nn.netspeaker.common.gen.enums.AamEZoneUpdateTag;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;

import java.util.Map;
import java.util.Set;

public class EventLoggerUtil {

    /**
     * Only these three update types have tags. Map.of gives an immutable map, so another type can
     * only gain tags by being added here.
     */
    private static final Map<DbitfEUpdateType, HasCode[]> UPDATE_TAGS = Map.of(
            DbitfEUpdateType.AAM_ZONE, AamEZoneUpdateTag.values(),
            DbitfEUpdateType.AAM_DEV_SOURCE, AamEDevSourceUpdateTag.values(),
            DbitfEUpdateType.AAM_SITE, AamESiteUpdateTag.values());

    /**
     * Bit mask of the update tags of the type whose name is a changed field in upper snake case ("parentZoneId" sets
     * bit PARENT_ZONE_ID = 1 << 4); 0 for a type without tags.
     */
    public static Integer prepareConfigurationTags(DbitfEUpdateType updateType, Set<String> dirtyFields) {
        int tags = 0;
        // An update type without an entry loops over an empty array and yields 0.
        for (HasCode tag : UPDATE_TAGS.getOrDefault(updateType, new HasCode[0])) {
            // The regex puts an underscore only between a lowercase and an uppercase letter. For
            // example, zoneName becomes zone_Name and matches a tag named ZONE_NAME in any case; a
            // digit before a capital gets no underscore.
            if (dirtyFields.stream().anyMatch(field -> field.replaceAll("([a-z])([A-Z])", "$1_$2").equalsIgnoreCase(tag.toString()))) {
                // Each matching tag sets the bit at its code. Several changed fields OR together,
                // and a tag matched twice sets its bit once.
                tags |= 1 << tag.getCode();
            }
        }
        return tags;
    }
}
