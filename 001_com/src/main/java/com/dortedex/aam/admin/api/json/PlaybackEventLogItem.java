/*
 * Sets the inherited category to PLAYBACK on construction, so each new instance starts there.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.enums.EventCategory;

public class PlaybackEventLogItem extends AbstractEventLogItem {
    public PlaybackEventLogItem() {
        category = EventCategory.PLAYBACK;
    }
}
