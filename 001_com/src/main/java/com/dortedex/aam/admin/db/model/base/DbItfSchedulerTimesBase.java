/*
 * Bean for a scheduler time slot: start hour and minute, length, relative start and end offsets
 * and integer start and end type codes, linked to a scheduler by schedulerid; Lombok supplies
 * accessors and toString.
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
public class DbItfSchedulerTimesBase {
    
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer length;
    protected Integer relativestartoffset;
    protected Integer relativeendoffset;
    protected Integer schedulerid;
    protected Integer timehourstart;
    protected Integer timeminstart;
    protected Integer timeschedstarttype;
    protected Integer timeschedendtype;
}
