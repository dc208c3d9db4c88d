/*
 * Holds one library item row with a Lombok no-argument constructor, getters and setters, but no
 * toString.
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
public class AamLibraryItemBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer libraryid;
	protected boolean url;
	protected String path;
	protected Integer duration;
	protected String artist;
	protected String title;
	protected String album;
	/**
	 * Primitive ints, so both read 0 rather than null when unset; Lombok keeps the underscore,
	 * giving getResult_type and getResult_id.
	 */
	protected int result_type;
	protected int result_id;


}
