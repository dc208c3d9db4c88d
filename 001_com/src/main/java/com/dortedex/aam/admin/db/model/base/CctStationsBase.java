/*
 * Holds one station record as a mutable bean: Lombok generates a getter and setter for every
 * field, and the nnmapper Id annotation marks id as the key. Every field is a boxed type, so any
 * value can be left null.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CctStationsBase {

    /**
     * The key uses IdType.IDENTITY, unlike the PASSED key in DbItfSchedulerLastTriggerBase.
     */
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Boolean active;
    protected String contactPinfo;
    protected Integer contactPrefix;
    protected Integer contactScheme;
    protected String name;
    protected Boolean noringonuser;
    protected Boolean ocb;
    protected Boolean operators1;
    protected Boolean operators2;
    protected Integer ownerOrder;
    protected Integer ownerPortid;
    protected Integer ownerTerminalid;
    protected Integer propertiesid;
    protected Boolean resendmsg;
    protected Integer ringgroup;
    protected Integer stationclass;
    protected Integer stationtypeid;
    protected Integer timerusercall;
    protected Integer userid;
    protected Integer portprofileid;
}
