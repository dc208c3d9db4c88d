/*
 * Declares a single lookup that returns this computer's ComputerInfo.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.ComputerInfo;

public interface ComputerService {

    ComputerInfo getComputerInfo();

}
