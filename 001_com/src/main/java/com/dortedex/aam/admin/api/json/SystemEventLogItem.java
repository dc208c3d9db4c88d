/*
 * Sets the inherited category to SYSTEM on construction, so each new instance starts there.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.enums.EventCategory;

public class SystemEventLogItem extends AbstractEventLogItem {
    public SystemEventLogItem() {
        category = EventCategory.SYSTEM;
    }
}
