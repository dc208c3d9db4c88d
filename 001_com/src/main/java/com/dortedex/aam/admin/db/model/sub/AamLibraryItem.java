/*
 * Library item entity that extends AamLibraryItemBase and resolves its parent AamLibrary through
 * its own libraryid column. It also maps the stored result_type code to and from AppEResultType.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamLibraryItemBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.AppEResultType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * toString includes the AamLibraryItemBase columns but not the parent library.
 */
@ToString(callSuper = true, exclude = "aamLibrary")
public class AamLibraryItem extends AamLibraryItemBase {


    @Assoc(fkHere = "libraryid=id")
    @Getter
    @Setter
    private AamLibrary aamLibrary;

    /**
     * A new EnumConverterBase decodes result_type on every call, so nothing is cached between
     * calls.
     */
    public AppEResultType getResultTypeEnum() {
        EnumConverterBase<AppEResultType> enumConverterBase = new EnumConverterBase<>(AppEResultType.class);
        return enumConverterBase.convertToEntityAttribute(result_type);
    }

    /**
     * getCode is called without a check, so a null argument throws NullPointerException.
     */
    public void setResultTypeEnum(AppEResultType typeEnum) {
        this.result_type = typeEnum.getCode();
    }
}
