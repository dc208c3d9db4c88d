/*
 * Looks up a call-control router by name, creates one only when the lookup finds nothing, and
 * returns the id either way.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.orm.dao.telephony.CctRouterDao;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CctRouterServiceImpl implements CctRouterService {

    private final CctRouterDao cctRouterDao;

    @Override
    public Integer createOrGetRouterByName(String name, boolean isDefault) {
        // orElseGet calls create only when the lookup is empty, so an existing router keeps its
        // own default flag and isDefault is then ignored.
        return cctRouterDao.findIdByName(name).orElseGet(() -> cctRouterDao.create(name, isDefault));
    }
}
