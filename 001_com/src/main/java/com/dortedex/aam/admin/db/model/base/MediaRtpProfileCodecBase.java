/*
 * Bean with Lombok getters and setters for an IDENTITY id and seven Integer settings; none has a
 * default, so each starts null.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaRtpProfileCodecBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer profileid;
    protected Integer priority;
    protected Integer payloadtype;
    protected Integer codec;
    protected Integer clockrate;
    protected Integer channels;
    protected Integer packettime;
}
