package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;

import java.util.Optional;

public interface PsVirtAddrDao2 {

    /**
     * Throws AxisErrorException (404) when no address has this virtaddr.
     */
    PsVirtAddr loadPsVirt(int virtaddr);

    void save(PsVirtAddr psVirtAddr);

    void deleteByVirtaddr(int virtaddr);

    Optional<PsVirtAddr> findByVirt(Integer virtaddr);
}
