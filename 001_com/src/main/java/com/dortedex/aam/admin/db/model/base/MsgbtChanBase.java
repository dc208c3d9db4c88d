/*
 * Mutable bean with Lombok-generated getters, setters and toString.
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
public class MsgbtChanBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer cfgLltype;
    protected Integer cfgOutbounduserid;
    protected String name;
    /**
     * cfgEnable is a Boolean, so it may be null as well as true or false, and Lombok names its
     * getter getCfgEnable.
     */
    protected Boolean cfgEnable;
}
