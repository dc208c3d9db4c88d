// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

/**
 * Table sec_digest_realms.
 */
@Getter
@Setter
public class SecDigestRealms {

	@Id(type = IdType.IDENTITY)
	private Integer id;
	private String realm;
}
