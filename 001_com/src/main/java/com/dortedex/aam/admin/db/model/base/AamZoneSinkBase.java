/*
 * Mapped entity base for a link row pairing a zone id with a sink id, exposed only through
 * accessors.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter @Setter
public class AamZoneSinkBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer zoneid;
    protected Integer sinkid;
}
