// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.json;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Equal by id, so a role reached twice is kept once in a set.
 */
@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode(of = "id")
public class RoleJson {

	private Integer id;
	private String name;
	private Boolean isDefault;
}
