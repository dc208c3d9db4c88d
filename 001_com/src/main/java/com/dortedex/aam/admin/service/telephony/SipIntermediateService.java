/*
 * Contract for building and removing SIP-side telephony objects: virtual ports bound to a router,
 * paging ports with a dialable number, and client or trunk users.
 */
package com.dortedex.aam.admin.service.telephony;

public interface SipIntermediateService {

    /**
     * A new virtual port (ps_virt_addr) of the protocol stack, with its call-control port in the router; returns its id.
     */
    Integer createPort(String name, int protocolStackId, Integer routerId);

    /**
     * A SIP port in the paging router with a router user reachable at the phone number.
     */
    PortRouterUserNumber createPagingVoipPort(String name, String phoneNumber);

    void deleteClient(int virtaddr, Integer sipStackUserId);

    void deleteTrunk(int virtaddr, Integer sipStackUserId);
}
