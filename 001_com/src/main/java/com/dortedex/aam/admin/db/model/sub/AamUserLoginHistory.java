/*
 * Mapped login history row: a user id, an event code and the time of the event, under an IDENTITY
 * id.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamUserLoginHistory {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer userid;
    /**
     * NetspkEAamUserEvent code.
     */
    protected Integer event;
    protected LocalDateTime time;
}
