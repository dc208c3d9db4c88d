/*
 * Entity for an RTP profile that adds, with Lombok accessors, the list of MediaRtpProfileCodec
 * rows that the profileid key given in fkThere links to it.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaRtpProfileBase;

import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaRtpProfile extends MediaRtpProfileBase {

    @Assoc(fkThere = "profileid")
    private List<MediaRtpProfileCodec> mediaRtpProfileCodecs;

}
