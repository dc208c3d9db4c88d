/*
 * Entity extending AamPgAnnBase that adds two child lists, items and binds. Each list is loaded
 * through @Assoc from rows whose pgannid column points here.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPgAnnBase;

import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class AamPgAnn extends AamPgAnnBase {


    @Assoc(fkThere = "pgannid")
    @Getter
    @Setter
    protected List<AamPgAnnItem> aamPgAnnItems;

    @Assoc(fkThere = "pgannid")
    @Getter
    @Setter
    protected List<AamPgAnnBind> aamPgAnnBinds;

}
