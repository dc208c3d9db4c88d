/*
 * Entity class that adds no members to AamPgAnnBindBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPgAnnBindBase;

public class AamPgAnnBind extends AamPgAnnBindBase {
}
