/*
 * Property set entity extending AamPropSetBase that holds its AamPropSetSource links, loaded from
 * rows whose propsetid column refers to this set.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropSetBase;

import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class AamPropSet extends AamPropSetBase {
    /**
     * Links
     */
    @Assoc(fkThere = "propsetid")
    @Getter
    @Setter
    private List<AamPropSetSource> propSetSources;
}
