/*
 * Mutable record for a user account that groups proxy, registrar, registration, keepalive and
 * security-client settings. Lombok generates the accessors and toString.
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
public class SipStackUsersBase {
    @Id(type=IdType.IDENTITY)
    protected Integer id;
    protected String descr;
    protected Integer type;
    protected Integer port;
    protected String userinfo;
    protected String accountname;
    /**
     * Primitive boolean, like registrationEnable and disabled: it defaults to false, cannot be
     * null, and Lombok names its getter isAccountDefault. The boxed pingDisable can be null.
     */
    protected boolean accountDefault;
    protected Integer proxysrvId;
    protected Integer proxysrvScheme;
    protected Integer proxysrvTransport;
    protected boolean registrationEnable;
    protected Integer registrationExpiry;
    protected Integer registrationRetrytout;
    protected Integer registrarsrvId;
    protected Integer registrarsrvScheme;
    protected Integer registrarsrvTransport;
    protected Integer secclientid;
    protected Boolean pingDisable;
    protected Integer keepaliveMode;
    protected Integer keepaliveTout;
    protected boolean disabled;

}
