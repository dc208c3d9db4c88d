/*
 * Reads the auto-update status, changes its check period and triggers an immediate check.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AutoUpdatePatch;
import com.dortedex.aam.admin.api.json.AutoUpdateStatus;

public interface AutoUpdateService {
    AutoUpdateStatus getStatus();
    void patchPeriod(AutoUpdatePatch update);
    AutoUpdateStatus checkNow();
}
