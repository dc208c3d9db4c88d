/*
 * Mutable bean pairing an IDENTITY-typed key with a last-activity timestamp, with Lombok accessors
 * and a toString covering both fields.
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
public class DbItfActiveInstancesBase {
    
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected LocalDateTime lastactivity;
}
