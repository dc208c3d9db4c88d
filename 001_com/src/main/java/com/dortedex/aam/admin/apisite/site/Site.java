/*
 * A site with a fixed UUID. The generated constructor takes only the final id; niceName and
 * destinationConfig start null until set.
 */
package com.dortedex.aam.admin.apisite.site;

import com.dortedex.aam.admin.apisite.ResourceReference;

import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@RequiredArgsConstructor
public class Site {
    private final UUID id;
    private String niceName;
    private ResourceReference destinationConfig;
}
