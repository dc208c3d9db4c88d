/*
 * Contract for looking up call-control routers by name, creating them on demand.
 */
package com.dortedex.aam.admin.service.telephony;

public interface CctRouterService {

    /**
     * The id of the call-control router of that name, created (with the given default flag) when there is none.
     */
    Integer createOrGetRouterByName(String name, boolean isDefault);
}
