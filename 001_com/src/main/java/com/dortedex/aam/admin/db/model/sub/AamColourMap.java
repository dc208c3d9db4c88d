/*
 * Colour map model that adds a linked AamColour, keyed on the colourid column, plus Lombok
 * accessors and a toString that includes base fields.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamColourMapBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamColourMap extends AamColourMapBase {
  @Assoc(fkHere = "colourid")
  private AamColour color;
}
