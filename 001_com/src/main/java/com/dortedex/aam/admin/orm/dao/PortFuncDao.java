package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ClashPortJson;
import com.dortedex.aam.admin.api.json.PortJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPortOwner;
import cz.nn.netspeaker.common.gen.enums.SipEMsgTransport;

import java.util.List;

/**
 * Port numbers are checked per SIP transport and owner. getClashPorts also takes an optional port
 * range bounded by start and end.
 */
public interface PortFuncDao {

    PortJson suggestPort(SipEMsgTransport transport, NetspkEAamPortOwner netspkEAamPortFor, Integer instanceId);

    PortJson suggestNetUDPPort();

    List<ClashPortJson> getClashPorts(SipEMsgTransport transport,
                                      Integer port,
                                      NetspkEAamPortOwner owner, Integer portRangeStart, Integer portRangeEnd);
}
