/*
 * Holds one nullable flag, so null stays distinct from true and false.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import lombok.Getter;
import lombok.Setter;

/**
 * The site API setting.
 */
@Getter
@Setter
public class GSSiteApiJson {

    private Boolean enabled;
}
