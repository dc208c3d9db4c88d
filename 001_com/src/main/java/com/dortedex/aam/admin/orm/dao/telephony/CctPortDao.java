/*
 * Declares CctPorts storage: optional load by id, delete by id, and save.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctPorts;

import java.util.Optional;

public interface CctPortDao {

    Optional<CctPorts> loadById(int id);

    void delete(int id);

    void save(CctPorts cctPorts);
}
