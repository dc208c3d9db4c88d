/*
 * Port info entity that adds a typed view of the inherited stateattr code as PsPortStateAttr. The
 * code is converted by a new EnumConverterBase on every call.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.PsPortInfoBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.PsPortStateAttr;

public class PsPortInfo extends PsPortInfoBase {

    public PsPortStateAttr getStateattrEnum() {
        return new EnumConverterBase<>(PsPortStateAttr.class).convertToEntityAttribute(stateattr);
    }
}
