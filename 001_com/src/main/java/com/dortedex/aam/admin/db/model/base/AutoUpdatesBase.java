/*
 * Mapped entity base for auto-update state: check period, status, next and last check times,
 * actual and new version strings, last error, the two size counters and a checknow flag.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
public class AutoUpdatesBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer checkperiod;
    protected Integer status;
    /**
     * LocalDateTime holds no zone or offset, so these times are read in whatever zone the writer
     * used.
     */
    protected LocalDateTime nextcheck;
    protected LocalDateTime lastcheck;
    protected String actualversion;
    protected String newversion;
    protected String lasterror;
    protected Integer sizedownloaded;
    protected Integer sizewhole;
    /**
     * Boolean rather than boolean, so checknow may be null as well as true or false.
     */
    protected Boolean checknow;
}
