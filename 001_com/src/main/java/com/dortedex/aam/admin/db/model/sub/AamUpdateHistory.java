/*
 * Mapped audit row for one update: which site and object changed, the event code, the owner type
 * and id, the time, tags, and a specific event code with JSON text. Three setters take enums and
 * store their integer codes in the raw columns.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateEvent;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSessionOwnerType;
import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamUpdateHistory {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer siteid;
    protected Integer objectid;
    protected Integer objecttype;
    protected Integer event;
    protected Integer ownertype;
    protected Integer ownerid;
    protected LocalDateTime time;
    protected Integer tags;
    protected Integer specificevent;
    /**
     * JSON text.
     */
    protected String specific;

    /**
     * Each enum setter stores only the code. Nothing converts back, so the Lombok getters return
     * the raw integers.
     */
    public void setObjectTypeEnum(DbitfEUpdateType objectType) {
        this.objecttype = objectType.getCode();
    }

    public void setEventEnum(DbitfEUpdateEvent eventEnum) {
        this.event = eventEnum.getCode();
    }

    public void setOwnerTypeEnum(NetspkEAamSessionOwnerType ownerType) {
        this.ownertype = ownerType.getCode();
    }
}
