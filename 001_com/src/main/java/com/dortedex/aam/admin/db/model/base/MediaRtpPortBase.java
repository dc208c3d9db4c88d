/*
 * Mutable bean with Lombok getters and setters; no toString, equals or hashCode is generated.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaRtpPortBase {
    @Id(type = IdType.PASSED)
    protected Integer virtaddr;
    protected Integer flags;
    protected Integer profileid;
    protected Integer jbdelay;
    protected Integer jbdepth;
    protected Integer rtcpreportinterval;
    protected Integer longtermglitch;
}
