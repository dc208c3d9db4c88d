/*
 * Supplies the admin dashboard with its hint data and its summary data.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.DashboardDataJson;
import com.dortedex.aam.admin.api.json.DashboardHintJson;

public interface DashboardService {

    DashboardHintJson getHints();

    DashboardDataJson getData();
}
