/*
 * Mapper record for a user: an IDENTITY id, name, owner pair, login, default role reference,
 * bcrypthash, external id, email and language.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter @Getter @NoArgsConstructor
public class SecUsersBase {
	@Id(type = IdType.IDENTITY)
   	protected Integer id;
	protected String name;
	protected Integer ownerType;
	protected Integer ownerId;
	protected String login;
	/**
	 * A primitive boolean, so it defaults to false, can never be null, and Lombok names its getter
	 * isVerified.
	 */
	protected boolean verified;
	protected Integer defaultroleid;
	protected String bcrypthash;
	protected String externalid;
	protected String email;
	protected String language;
}
