/*
 * Declares storing one MediaRtpCrypto entity through store.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaRtpCrypto;

public interface MediaRtpCryptoDAO {

    void store(MediaRtpCrypto entityToStore);
}
