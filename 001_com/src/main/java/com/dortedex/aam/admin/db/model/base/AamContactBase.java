/*
 * Contact row model with an identity id, integer type, name, phone number and email, exposed
 * through Lombok getters, setters and toString.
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
public class AamContactBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer type;
    protected String name;
    protected String phonenumber;
    protected String email;
}
