/*
 * Entity for an RTP port that adds, with Lombok accessors, the MediaRtpProfile it belongs to,
 * linked through its profileid column.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaRtpPortBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaRtpPort extends MediaRtpPortBase {

    @Assoc(fkHere = "profileid")
    private MediaRtpProfile mediaRtpProfile;

}
