/*
 * Mapped user row whose only data besides its IDENTITY id is the associated routing number.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.nnmapper.Assoc;
import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CctUsers {
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * fkThere "destId=id" links the CctRoutersNumber row whose destId equals this user's id.
     */
    @Assoc(fkThere = "destId=id")
    protected CctRoutersNumber cctRoutersNumber;
}
