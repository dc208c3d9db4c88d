package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ClashPortJson;
import com.dortedex.aam.admin.api.json.PortJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPortOwner;
import cz.nn.netspeaker.common.gen.enums.SipEMsgTransport;

import java.util.List;

/**
 * Port numbers are checked per SIP transport and owner. getClashPorts takes the asking owner's id,
 * the first port and an optional count of ports from it; suggestPort takes such a count too.
 */
public interface PortFuncDao {

    PortJson suggestPort(SipEMsgTransport transport, NetspkEAamPortOwner netspkEAamPortFor, Integer range);

    PortJson suggestNetUDPPort();

    List<ClashPortJson> getClashPorts(SipEMsgTransport transport,
                                      Integer ownerId,
                                      NetspkEAamPortOwner owner, Integer port, Integer range);
}
