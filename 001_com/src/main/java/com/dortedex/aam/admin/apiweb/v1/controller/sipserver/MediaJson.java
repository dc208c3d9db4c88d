package com.dortedex.aam.admin.apiweb.v1.controller.sipserver;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecsJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpInterfaceJson;

import cz.nn.netspeaker.common.gen.enums.SwESdpSecurityMode;

import lombok.Getter;
import lombok.Setter;

/**
 * Fields are package-private with Lombok accessors; each may be null when not set.
 */
public @Getter @Setter class MediaJson {

    MediaRtpInterfaceJson rtpInterface;
    MediaRtpCodecsJson rtpCodecs;
    SwESdpSecurityMode srtpMode;

}
