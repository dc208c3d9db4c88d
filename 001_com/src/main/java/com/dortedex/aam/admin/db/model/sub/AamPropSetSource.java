/*
 * Link entity from a property set to one AamPropSource, resolved through @Assoc from its own
 * propsourceid column.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropSetSourceBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class AamPropSetSource extends AamPropSetSourceBase {
    @Assoc(fkHere = "propsourceid")
    @Getter
    @Setter
    private AamPropSource aamPropSource;
}
