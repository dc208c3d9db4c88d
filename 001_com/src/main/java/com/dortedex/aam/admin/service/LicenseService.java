/*
 * Reports the installed licence state and the machine id that licences are issued for.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.ComputerIdJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.LicenseStateJson;

public interface LicenseService {

    /**
     * The state of the installed licence, or null when none is installed.
     */
    LicenseStateJson getLicenseState();

    /**
     * The machine id a licence is issued for; its computerId is null when none is recorded.
     */
    ComputerIdJson getComputerId();
}
