/*
 * Mapped RTP interface row: a virtual address number and a UDP port range from udpfrom to udpto,
 * under an IDENTITY id.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaRtpInterface {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer virtaddr;
    protected Integer udpfrom;
    protected Integer udpto;
}
