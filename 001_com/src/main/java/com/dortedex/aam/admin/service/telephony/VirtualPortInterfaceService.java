/*
 * Contract for reading a virtual port's RTP media port range as JSON, by virtual port id.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpInterfaceJson;

public interface VirtualPortInterfaceService {

    /**
     * The RTP port range of the virtual port; a port without one gets the next free range.
     */
    MediaRtpInterfaceJson getRtpInterface(Integer portId);
}
