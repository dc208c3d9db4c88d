/*
 * Mapped entity base for a web endpoint with integer-coded audio properties and a holduptime
 * value.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AamWebEndpointBase {
    /**
     * Fields here are private, unlike the protected fields of the other bases, so subclasses reach
     * them only through the generated getters and setters.
     */
    @Id(type = IdType.IDENTITY)
    private Integer id;
    private Integer audiopropCodec;
    private Integer audiopropBitrate;
    private Integer audiopropSamplerate;
    private Integer audiopropSampleformat;
    private Integer audiopropChannellayout;
    private Integer holduptime;
}
