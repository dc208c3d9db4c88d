/*
 * Mutable category row model with an identity id, site id, name and integer type and priority,
 * using Lombok accessors and a no-arg constructor.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class AamCategoryBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer siteid;
    protected String name;
    protected Integer type;
    protected Integer priority;
}
