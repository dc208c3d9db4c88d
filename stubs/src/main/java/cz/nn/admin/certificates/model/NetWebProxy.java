// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.admin.certificates.model;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

/**
 * Table net_web_proxy, one row: the HTTPS port the server is reached on.
 */
@Getter
@Setter
public class NetWebProxy {

	@Id(type = IdType.IDENTITY)
	private Integer id;
	private Integer tlsport;
}
