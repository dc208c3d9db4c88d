/*
 * Bean for one opening-hours item: an integer day mask, a start time split into hour and minute, a
 * length and an active flag, linked by openinghoursid; Lombok supplies accessors and toString.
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
public class DbItfOpeningHoursItemsBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer daymask;
    protected Integer length;
    protected Integer timehourstart;
    protected Integer timeminstart;
    protected Integer openinghoursid;
    protected Boolean active;
}
