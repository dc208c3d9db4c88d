package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamUserBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class AamUser extends AamUserBase {

	/**
	 * Linked security user.
	 */
	@Assoc(fkThere = "id=secuserid")
	@Getter @Setter
	private cz.nn.common.spring.web.security.model.sub.SecUsers secUser;
}
