/*
 * Accessory model linked to its device, a state record, its controls and its zone bindings, with
 * its type code read and written through EnumAUtil.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevAccessoryBase;
import com.dortedex.aam.admin.util.EnumAUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryType;
import cz.nn.nnmapper.Assoc;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDevAccessory extends AamDevAccessoryBase {

  @Assoc(fkHere = "devid=id")
  private AamDev device;

  @Assoc(fkHere = "id=accessoryid")
  private AamDevAccessoryStat stat;

  @Assoc(fkThere = "accessoryid=id")
  private List<AamDevAccessoryControl> controls = new ArrayList<>();

  /**
   * Unlike controls, zoneBinds has no initial value, so it stays null until it is set.
   */
  @Assoc(fkThere = "accessoryid=id")
  private List<AamZoneAccessory> zoneBinds;

  /**
   * EnumAUtil.getEnum maps the stored type code to NetspkEAamAccessoryType, and setTypeEnum uses
   * EnumAUtil.getCode for the reverse direction.
   */
  public NetspkEAamAccessoryType getTypeEnum() {
    return EnumAUtil.getEnum(NetspkEAamAccessoryType.class, type);
  }

  public void setTypeEnum(NetspkEAamAccessoryType typeEnum) {
    this.type = EnumAUtil.getCode(typeEnum);
  }

}
