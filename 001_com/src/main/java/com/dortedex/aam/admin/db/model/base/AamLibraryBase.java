/*
 * Holds a library row with a Lombok no-argument constructor, getters and setters.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
* Base class for mapping Objects to DB.
*/
@NoArgsConstructor
@Getter
@Setter
public class AamLibraryBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer siteid;
	protected String name;
	protected Integer category;
	/**
	 * Private rather than protected, as is syncdel, so subclasses reach both only through the
	 * generated accessors.
	 */
	private String rootpath;
	private Boolean syncdel;


}
