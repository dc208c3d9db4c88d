/*
 * Mutable record for a remote server with a name, an address, three per-transport ports and a SIPS
 * flag, with Lombok accessors and toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SipStackRemoteServersBase {
    @Id(type=IdType.IDENTITY)
    protected Integer id;
    protected String name;
    protected String sPadr;
    protected Integer sParsUdpPort;
    protected Integer sParsTcpPort;
    protected Integer sParsTlsPort;
    /**
     * Boxed Boolean, so this can be null as well as true or false.
     */
    protected Boolean sParsSipsSupported;

}
