/*
 * Declares per-account reads of registration and keepalive status, a read of all account state
 * rows, and a write of one row.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SipStackNetitfAccountState;

import java.util.List;

public interface SipStackNetitfAccountStateDao {

    String getAccountRegStateByAccountId(int id);

    String getAccountKeepaliveStatusByAccountId(int id);

    List<SipStackNetitfAccountState> getAllAccountState();

    void updateAccountState(SipStackNetitfAccountState accountState);
}
