/*
 * Library entity that extends AamLibraryBase with its list of items, loaded through @Assoc from
 * item rows whose libraryid column matches this id. It also maps the stored category code to and
 * from NetspkEAamSourceCategory.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamLibraryBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class AamLibrary extends AamLibraryBase {

    @Assoc(fkThere = "libraryid=id")
    @Getter
    @Setter
    private List<AamLibraryItem> libraryItems;

    public NetspkEAamSourceCategory getCategoryEnum() {
        EnumConverterBase<NetspkEAamSourceCategory> enumConverterBase = new EnumConverterBase<>(NetspkEAamSourceCategory.class);
        return enumConverterBase.convertToEntityAttribute(category);
    }

    /**
     * This setter calls getCode without a null check, so a null argument throws
     * NullPointerException.
     */
    public void setCategoryEnum(NetspkEAamSourceCategory categoryEnum){
        category = categoryEnum.getCode();
    }
}
