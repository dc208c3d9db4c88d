// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.model.base;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * Table sec_role_maps: role roleid given to the user or group srcid, srctype telling which
 * (SecESourceType GROUP 0, USER 1).
 */
@Getter
@Setter
public class SecRoleMapsBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer roleid;
	protected Integer srcid;
	protected Integer srctype;
	/**
	 * Not read from JSON: database events are parsed by a mapper without java.time support.
	 */
	@JsonIgnore
	protected LocalDateTime created;
}
