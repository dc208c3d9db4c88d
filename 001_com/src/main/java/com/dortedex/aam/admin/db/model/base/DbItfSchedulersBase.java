/*
 * Bean for a scheduler definition: start and end dates, an end type with an occurrence count or
 * end timestamp, a repeat type, and separate daily, weekly, monthly and yearly recurrence fields
 * with day masks; Lombok supplies accessors and toString.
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
public class DbItfSchedulersBase {
    
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    /**
     * Lombok derives accessor names from field names, e.g. getDayilyrecure and setEndoccurencies,
     * so renaming a field also renames its accessors for every caller.
     */
    protected Integer dayilyrecure;
    protected LocalDateTime enddate;
    protected Integer endoccurencies;
    protected LocalDateTime endscheduler;
    protected Integer endtype;
    protected Integer externallength;
    protected Integer extid;
    protected Integer generateid;
    protected Integer monthlydayinmonth;
    protected Integer monthlydaymask;
    protected Integer monthlyrecure;
    protected Integer monthlyweekinmonth;
    protected String name;
    protected Boolean negative;
    protected Integer repeattype;
    protected LocalDateTime startdate;
    protected Boolean started;
    protected Integer type;
    protected Integer weeklydaymask;
    protected Integer weeklyrecure;
    protected Integer yearlydaymask;
    protected Integer yearlydayofmonth;
    protected Integer yearlymonth;
    protected Integer yearlyweekinmonth;
    protected Integer yearlyrecure;
    protected Integer openinghoursid;
}
