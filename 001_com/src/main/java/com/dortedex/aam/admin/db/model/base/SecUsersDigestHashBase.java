/*
 * Mapper record that links a userid to a realmid under its own IDENTITY id; Lombok supplies the
 * accessors and a no-argument constructor.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor
public class SecUsersDigestHashBase {
	@Id(type = IdType.IDENTITY)
   	protected Integer id;
	protected Integer userid;
	protected Integer realmid;
}
