/*
 * Declares the persistence contract for router number records, keyed both by owning user and by
 * phone number, with a numeric maximum and a full list of numbers.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;

import java.util.List;

public interface CctRouterNumberDao {

    void saveCctRouterNumber(CctRoutersNumber cctRouterNumber);

    CctRoutersNumber findByUserId(Integer userId);

    CctRoutersNumber findByPhoneNumber(String phoneNumber);

    Integer findTopPhoneNumber();

    void delete(Integer id);

    List<String> findAllNumbers();
}
