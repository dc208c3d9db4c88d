/*
 * Holds a binding row, exposed through Lombok getters and setters; every field is a wrapper type,
 * so each may be null.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

/**
* Base class for mapping Objects to DB.
*/
@Getter
@Setter
public class AamPgAnnBindBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer type;
	protected Integer pgannid;
	protected Integer ownertype;
	protected Integer ownerid;
	protected Boolean enable;

}
