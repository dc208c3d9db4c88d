/*
 * Smaller device holder with only id, firmware version, IP address, product name, string id and
 * type, plus Lombok getters, setters and toString.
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
public class AamDisDevBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String fwversion;
    protected String ipaddr;
    protected String productname;
    protected String stringid;
    protected Integer type;
}
