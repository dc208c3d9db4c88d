/*
 * Mapped history row of one device screening run. It records when the run happened, how long it
 * took in seconds, a status code, and the type and id of its result as raw integers.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamDevScreeningHistory {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected LocalDateTime time;
    /**
     * Seconds.
     */
    protected Integer duration;
    /**
     * NetspkEAamHistoryStatus code.
     */
    protected Integer status;
    protected Integer result_type;
    protected Integer result_id;
}
