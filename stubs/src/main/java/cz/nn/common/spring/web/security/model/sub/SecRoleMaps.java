// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.model.sub;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import cz.nn.common.spring.web.security.model.base.SecRoleMapsBase;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

/**
 * Also parsed from database-event JSON, which carries columns this class does not map.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class SecRoleMaps extends SecRoleMapsBase {

	@Assoc(fkHere = "roleid=id")
	private SecRoles secRole;
}
