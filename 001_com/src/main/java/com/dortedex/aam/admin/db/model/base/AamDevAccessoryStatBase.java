/*
 * State row for an accessory on a node. It keeps the raw integer state plus an upcounter, and
 * getStateEnum exposes that state as an enum.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryState;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamAccessoryStateConverter;
import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AamDevAccessoryStatBase {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer nodeid;
    protected Integer accessoryid;
    protected Integer state;
    protected Integer upcounter;

    /**
     * Creates a new converter on each call and maps the stored integer through it. What comes back
     * for null or unknown codes is decided by that converter.
     */
    public NetspkEAamAccessoryState getStateEnum() {
        return new NetspkEAamAccessoryStateConverter().convertToEntityAttribute(state);
    }

}
