/*
 * Concrete entity type that adds nothing to SecDigestRealmsBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SecDigestRealmsBase;

public class SecDigestRealms extends SecDigestRealmsBase {
}
