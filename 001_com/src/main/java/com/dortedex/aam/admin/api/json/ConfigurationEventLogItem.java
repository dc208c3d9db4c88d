/*
 * Sets the inherited category to CONFIGURATION on construction, so each new instance starts in
 * that category.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.enums.EventCategory;

public class ConfigurationEventLogItem extends AbstractEventLogItem {
    public ConfigurationEventLogItem() {
        category = EventCategory.CONFIGURATION;
    }
}
