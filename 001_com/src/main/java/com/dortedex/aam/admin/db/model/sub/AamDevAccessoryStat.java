/*
 * Accessory state model whose getTypeEnum and setTypeEnum pair reads and writes the state field,
 * not a type field, as NetspkEAamAccessoryState through EnumAUtil.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevAccessoryStatBase;
import com.dortedex.aam.admin.util.EnumAUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryState;

public class AamDevAccessoryStat extends AamDevAccessoryStatBase {
    public NetspkEAamAccessoryState getTypeEnum() {
        return EnumAUtil.getEnum(NetspkEAamAccessoryState.class, state);
    }

    public void setTypeEnum(final NetspkEAamAccessoryState typeEnum) {
        this.state = EnumAUtil.getCode(typeEnum);
    }
}
