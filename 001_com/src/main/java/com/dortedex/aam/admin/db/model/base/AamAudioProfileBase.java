/*
 * Mutable audio profile row model with an identity id, name and site id, plus the integer-coded
 * audio properties, using Lombok accessors and a no-arg constructor.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class AamAudioProfileBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer audiopropBitrate;
    protected Integer audiopropChannellayout;
    protected Integer audiopropCodec;
    protected Integer audiopropSampleformat;
    protected Integer audiopropSamplerate;
    protected String name;
    protected Integer siteid;
}
