/*
 * Join entity linking one AamProp to one AamCategory, each resolved through its own column, propid
 * or categoryid, against the target id. Lombok generates the getters, and the two setters are
 * written by hand.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropCategoryBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;

public class AamPropCategory extends AamPropCategoryBase {
    /**
     * AamProp
     */
    @Assoc(fkHere = "propid=id")
    @Getter
    private AamProp aamProp;


    /**
     * Category
     */
    @Assoc(fkHere = "categoryid=id")
    @Getter
    private AamCategory aamCategory;

    public void setAamProp(AamProp aamProp) {
        this.aamProp = aamProp;
    }

    public void setAamCategory(AamCategory aamCategory) {
        this.aamCategory = aamCategory;
    }
}
