/*
 * Bean storing one last-trigger timestamp under a PASSED-type id, unlike the IDENTITY keys of the
 * other beans here; Lombok supplies accessors and toString.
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
public class DbItfSchedulerLastTriggerBase {
    
    @Id(type = IdType.PASSED)
    protected Integer id;
    protected LocalDateTime lasttime;
}
