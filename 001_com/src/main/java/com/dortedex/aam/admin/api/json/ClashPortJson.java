/*
 * Plain holder for a port owner's type, its ids, the port and the range.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPortOwner;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"ownerType", "ownerId", "addrId", "port", "range"})))
public class ClashPortJson {
    private NetspkEAamPortOwner ownerType;
    private String ownerId;
    private String addrId;
    private Integer port;
    private Integer range;
}
