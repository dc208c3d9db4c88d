/*
 * Declares PsVirtAddr storage keyed by virtaddr: strict and optional loads, save, deletion, and
 * creation that returns the new virtaddr.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;

import java.util.Optional;

public interface PsVirtAddrDao2 {

    /**
     * Throws AxisErrorException (404) when no address has this virtaddr.
     */
    PsVirtAddr loadPsVirt(int virtaddr);

    void save(PsVirtAddr psVirtAddr);

    /**
     * A new virtual address of the protocol stack; returns its virtaddr.
     */
    int create(String name, int protocolStackId);

    void deleteByVirtaddr(int virtaddr);

    Optional<PsVirtAddr> findByVirt(Integer virtaddr);
}
