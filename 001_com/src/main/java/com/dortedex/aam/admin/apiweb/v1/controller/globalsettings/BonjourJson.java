/*
 * Carries a service advertising toggle, the list of advertised service enum values and an instance
 * name.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import cz.nn.netspeaker.common.gen.enums.NetEDnsService;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BonjourJson {

    private Boolean bonjourEnabled;

    private List<NetEDnsService> serviceAdv;


    private String instanceName;

}
