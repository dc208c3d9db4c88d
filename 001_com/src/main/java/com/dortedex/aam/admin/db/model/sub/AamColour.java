/*
 * Concrete colour model that adds only a Lombok toString, which also includes the fields inherited
 * from AamColourBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamColourBase;

import lombok.ToString;

@ToString(callSuper = true)
public class AamColour extends AamColourBase {
}
