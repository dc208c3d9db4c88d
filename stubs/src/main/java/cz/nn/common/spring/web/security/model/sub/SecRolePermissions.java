// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

/**
 * Table sec_role_permissions: one permission type code (SecEPermission) of role roleid.
 */
@Getter
@Setter
public class SecRolePermissions {

	@Id(type = IdType.IDENTITY)
	private Integer id;
	private Integer roleid;
	private Integer type;
}
