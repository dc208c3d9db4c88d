/*
 * Holds six values as a mutable bean with Lombok-generated getters, setters and toString; nothing
 * here checks the strings or the timestamp, so any value, null included, is accepted.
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
public class DbItfUpgradeHistoryBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected LocalDateTime timestamp;
    protected String appversion;
    protected String schemehash;
    protected String triggerhash;
    protected String upgradetimestamps;
}
