// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.model.sub;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Table sec_groups. Also parsed from database-event JSON.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class SecGroups {

	@Id(type = IdType.IDENTITY)
	private Integer id;
	private String name;
	/**
	 * No @Assoc: the maps of a group are those with srcid = id and srctype GROUP, a condition the
	 * caller's join SQL gives.
	 */
	private List<SecRoleMaps> secRoleMaps = new ArrayList<>();
}
