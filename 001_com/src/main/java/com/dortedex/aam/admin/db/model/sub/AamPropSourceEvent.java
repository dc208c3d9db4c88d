/*
 * Deprecated entity class that adds no members to AamPropSourceEventBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropSourceEventBase;

@Deprecated
public class AamPropSourceEvent extends AamPropSourceEventBase {
}
