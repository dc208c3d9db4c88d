/*
 * Bean carrying a password string and a language value, both null until set.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.webuser;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class PurePasswordJson {

    private String password;
    private String language;

}
