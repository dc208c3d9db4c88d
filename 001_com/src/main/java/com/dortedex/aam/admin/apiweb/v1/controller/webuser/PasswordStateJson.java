/*
 * Bean with a single Boolean passwordSet flag, which stays null unless set.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.webuser;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class PasswordStateJson {

    private Boolean passwordSet;

}
