// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.nnmapper.Assoc;
import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Table sec_roles. Web roles are the ones the web UI lists and edits.
 */
@Getter
@Setter
public class SecRoles {

	@Id(type = IdType.IDENTITY)
	private Integer id;
	private String name;
	private Boolean isdefault;
	private Boolean web;
	@Assoc(fkThere = "roleid")
	private List<SecRolePermissions> secRolePermissions = new ArrayList<>();
}
