/*
 * Holds one registrar record in mutable fields. Lombok generates a getter, a setter and a toString
 * over every field, and id carries the mapper's identity-type Id marker.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SipStackRegistrarBase {
    @Id(type=IdType.IDENTITY)
    protected Integer id;
    protected String uaName;
    protected Integer uaType;
    protected String uaMac;
    protected String uriHostname;
    protected String uriIpaddr;
    protected Integer uriPort;
    protected Integer uriScheme;
    protected Integer uriTransport;
    protected String uriUserinfo;
    protected Integer userid;
    /**
     * LocalDateTime stores no zone or offset, so all readers must assume the same zone.
     */
    protected LocalDateTime validto;
    protected Integer balancerid;

}
