/*
 * Concrete entity type that adds nothing to MediaNetSourceEntryBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaNetSourceEntryBase;

public class MediaNetSourceEntry extends MediaNetSourceEntryBase {
}
