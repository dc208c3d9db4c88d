/*
 * Scheduled event entity extending AamSchedEventBase that adds a read-only view of its mode column
 * as NetspkEAamSchedMode, decoded by the generated converter.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamSchedEventBase;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSchedMode;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamSchedModeConverter;

public class AamSchedEvent extends AamSchedEventBase {
    /**
     * The stored mode has to map to a NetspkEAamSchedMode.
     */
    public NetspkEAamSchedMode getModeEnum(){
       // A new converter is created on each call, and the mode is not cached.
       return new NetspkEAamSchedModeConverter().convertToEntityAttribute(mode);
    }
}
