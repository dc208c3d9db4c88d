/*
 * Builds ComputerInfo from the computer id supplied by the license service and from the domain and
 * host names supplied by the user management service. Each call creates a new object and queries
 * both services, and nothing is cached.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.ComputerInfo;
import com.dortedex.aam.admin.service.usermanagement.UserManagementService;

import org.springframework.stereotype.Service;

@Service
public class ComputerServiceImpl implements ComputerService {

    private final UserManagementService userManagementService;
    private final LicenseService licenseService;

    public ComputerServiceImpl(UserManagementService userManagementService,
                               LicenseService licenseService) {
        this.userManagementService = userManagementService;
        this.licenseService = licenseService;
    }

    @Override
    public ComputerInfo getComputerInfo() {
        ComputerInfo computerInfo = new ComputerInfo();
        // getComputerId returns a wrapper, and only its computer id value is copied.
        computerInfo.setComputerId(licenseService.getComputerId().getComputerId());
        computerInfo.setDomainName(userManagementService.getDomainName());
        computerInfo.setHostName(userManagementService.getHostName());
        return computerInfo;
    }
}
