/*
 * Entity extending AamPropCategoryStatBase that adds the AamCategory found by matching its
 * categoryid column to the category id.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropCategoryStatBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class AamPropCategoryStat extends AamPropCategoryStatBase {

    /**
     * Category
     */
    @Assoc(fkHere = "categoryid=id")
    @Getter
    @Setter
    private AamCategory aamCategory;
}
