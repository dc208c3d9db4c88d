/*
 * CRUD contract for SIP server definitions, exchanged as JSON and keyed by integer id;
 * createSipServer returns the new id.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipserver.SipServerJson;

import java.util.List;

public interface SipServerService {

    List<SipServerJson> listSipServers();

    SipServerJson getSipServer(int id);

    int createSipServer(SipServerJson sipServerJson);

    void deleteSipServer(int id);

    void updateSipServer(int id, SipServerJson sipServerJson);
}
