/*
 * Category entity that adds a typed view of its inherited type code. The code is converted to
 * NetspkEAamSourceCategory by a new EnumConverterBase built on every call.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamCategoryBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

public class AamCategory extends AamCategoryBase {

    public NetspkEAamSourceCategory getTypeEnum() {
        return new EnumConverterBase<>(NetspkEAamSourceCategory.class).convertToEntityAttribute(type);
    }
}
