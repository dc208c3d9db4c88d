/*
 * Accessory control model whose type code is read as NetspkEAamControlType and written back as a
 * code through the EnumAUtil helpers getEnum and getCode.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevAccessoryControlBase;
import com.dortedex.aam.admin.util.EnumAUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;

import lombok.ToString;

@ToString(callSuper = true)
public class AamDevAccessoryControl extends AamDevAccessoryControlBase {

  public NetspkEAamControlType getTypeEnum() {
    return EnumAUtil.getEnum(NetspkEAamControlType.class, type);
  }

  public void setTypeEnum(NetspkEAamControlType typeEnum) {
    this.type = EnumAUtil.getCode(typeEnum);
  }

}
