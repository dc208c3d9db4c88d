/*
 * Item entity extending AamPgAnnItemBase that adds the library item referenced by its own fileid
 * column, resolved through @Assoc.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPgAnnItemBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

public class AamPgAnnItem extends AamPgAnnItemBase {


    /**
     * Library file
     */
    @Assoc(fkHere = "fileid")
    @Getter
    @Setter
    protected AamLibraryItem aamLibraryItem;
}
