package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.DbItfSchedulersGenBase;

import lombok.ToString;

/**
 * The sub-class of a DB table representation.
 */
@ToString(callSuper = true)
public class DbItfSchedulersGen extends DbItfSchedulersGenBase {
}
