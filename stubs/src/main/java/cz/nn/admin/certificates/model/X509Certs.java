// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.admin.certificates.model;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

/**
 * Table x509_certs; only the key is read here.
 */
@Getter
@Setter
public class X509Certs {

	@Id(type = IdType.IDENTITY)
	private Integer id;
}
