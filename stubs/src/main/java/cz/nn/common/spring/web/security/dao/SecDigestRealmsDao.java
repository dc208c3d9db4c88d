// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecDigestRealms;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;

public class SecDigestRealmsDao {

	private final Relation<SecDigestRealms> realms = new Relation<>(SecDigestRealms.class);

	private final DSConf dsConf;

	public SecDigestRealmsDao(DSConf dsConf) {
		this.dsConf = dsConf;
	}

	/**
	 * Throws NoRecordException when no realm has this name.
	 */
	public SecDigestRealms getByName(String realm) {
		return realms.selectOne(dsConf, "where realm = :realm", Map.of("realm", realm));
	}
}
