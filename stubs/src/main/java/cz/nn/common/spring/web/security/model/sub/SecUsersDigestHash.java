// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

/**
 * Table sec_users_digest_hash: the HA1 of user userid in realm realmid.
 */
@Getter
@Setter
public class SecUsersDigestHash {

	@Id(type = IdType.IDENTITY)
	private Integer id;
	private Integer realmid;
	private String hash;
}
