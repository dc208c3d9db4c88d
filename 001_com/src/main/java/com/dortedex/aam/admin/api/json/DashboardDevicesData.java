/*
 * Holds device counts for the dashboard, built empty or with all four counts in field declaration
 * order.
 */
package com.dortedex.aam.admin.api.json;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class DashboardDevicesData {

    private long allCount;

    private long offlineCount;

    private long unassignedCount;

    private long errorCount;
    
}
