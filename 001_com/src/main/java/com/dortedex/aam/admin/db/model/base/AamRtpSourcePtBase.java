/*
 * Mapped entity base for an RTP source payload row, holding an id, a payload type, a source id and
 * integer-coded audio properties, with Lombok-generated getters, setters and toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
public class AamRtpSourcePtBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer audiopropBitrate;
    protected Integer audiopropChannellayout;
    protected Integer audiopropCodec;
    protected Integer audiopropSampleformat;
    protected Integer audiopropSamplerate;
    protected Integer payloadtype;
    protected Integer sourceid;
}
