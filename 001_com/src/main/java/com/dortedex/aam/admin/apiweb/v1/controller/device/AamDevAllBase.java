/*
 * Mutable holder of one device's identifiers, address, firmware and product details, type, status
 * and enabled/managed flags. Lombok generates getters, setters and toString, and the protected
 * fields let subclasses use them directly.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.device;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AamDevAllBase {

    protected String stringid;
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected String description;
    protected String fwversion;
    protected String ipaddr;
    protected String name;
    protected String productname;
    protected Integer type;
    protected Integer status;
    protected Boolean enabled;
    protected Boolean managed;

}
