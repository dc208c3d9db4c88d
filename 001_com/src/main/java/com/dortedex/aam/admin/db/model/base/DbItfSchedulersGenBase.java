/*
 * Mutable data bean with Lombok-generated getters, setters and a toString covering all six fields;
 * its id carries the PASSED key type rather than IDENTITY.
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
public class DbItfSchedulersGenBase {
    @Id(type = IdType.PASSED)
    protected Integer id;
    protected LocalDateTime actdate;
    protected LocalDateTime enddate;
    protected Integer generateid;
    protected Integer inserted;
    protected Integer occurencies;
}
