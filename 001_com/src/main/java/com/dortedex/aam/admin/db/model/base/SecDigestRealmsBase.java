/*
 * Mapper record for a realm string tied to an owner given by ownerType plus ownerId, keyed by an
 * IDENTITY id.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Setter @Getter
public class SecDigestRealmsBase {
	@Id(type = IdType.IDENTITY)
   	protected Integer id;
	protected String realm;
	protected Integer ownerType;
	protected Integer ownerId;
}
