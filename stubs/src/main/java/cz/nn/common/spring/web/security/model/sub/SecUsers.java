// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Table sec_users, read by login and owner type.
 */
@Getter
@Setter
public class SecUsers {

	@Id(type = IdType.IDENTITY)
	private Integer id;
	private String name;
	private Integer ownerId;
	private String email;
	private boolean verified;
	private boolean initialized;
	private String bcrypthash;
	private String language;
	/**
	 * No @Assoc: the maps of a user are those with srcid = id and srctype USER, a condition the
	 * caller's join SQL gives.
	 */
	private List<SecRoleMaps> secRoleMaps = new ArrayList<>();
}
