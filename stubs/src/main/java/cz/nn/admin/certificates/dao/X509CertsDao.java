// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.admin.certificates.dao;

import cz.nn.admin.certificates.model.X509Certs;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

public class X509CertsDao {

	private final Relation<X509Certs> relation = new Relation<>(X509Certs.class);

	private final DSConf dsConf;

	public X509CertsDao(DSConf dsConf) {
		this.dsConf = dsConf;
	}

	/**
	 * Throws NoRecordException for an unknown id.
	 */
	public X509Certs get(Integer id) {
		return relation.loadOneById(dsConf, id);
	}
}
