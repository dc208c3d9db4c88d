/*
 * Declares saving a SecDigestRealms record and deleting one by id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;

public interface SecDigestRealmDao {

    void saveRealm(SecDigestRealms realm);

    void delete(Integer id);
}
