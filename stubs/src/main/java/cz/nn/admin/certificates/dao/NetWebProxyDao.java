// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.admin.certificates.dao;

import cz.nn.admin.certificates.model.NetWebProxy;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;

public class NetWebProxyDao {

	private final Relation<NetWebProxy> relation = new Relation<>(NetWebProxy.class);

	private final DSConf dsConf;

	public NetWebProxyDao(DSConf dsConf) {
		this.dsConf = dsConf;
	}

	/**
	 * The single row; NoRecordException when there is none.
	 */
	public NetWebProxy getOne() {
		return relation.selectOne(dsConf, "", Map.of());
	}
}
