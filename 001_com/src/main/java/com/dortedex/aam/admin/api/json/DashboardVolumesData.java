/*
 * Mute states for the music, announcement and paging categories. Primitive booleans default to
 * false with the no-arg constructor, and ConstructorProperties lets Jackson use the all-args
 * constructor.
 */
package com.dortedex.aam.admin.api.json;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"musicMuted", "announcementMuted", "pagingMuted"})))
@NoArgsConstructor
@Getter
@Setter
public class DashboardVolumesData {
    private boolean musicMuted;
    private boolean announcementMuted;
    private boolean pagingMuted;
}
