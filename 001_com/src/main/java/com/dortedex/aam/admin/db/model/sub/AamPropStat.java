/*
 * Entity extending AamPropStatBase that holds the AamPropCategoryStat rows sharing its propid. The
 * link matches propid to propid, not to an id column.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropStatBase;

import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class AamPropStat extends AamPropStatBase {

    /**
     * Category
     */
    @Assoc(fkThere = "propid=propid")
    @Getter
    @Setter
    private List<AamPropCategoryStat> aamPropCategoryStats;
}
