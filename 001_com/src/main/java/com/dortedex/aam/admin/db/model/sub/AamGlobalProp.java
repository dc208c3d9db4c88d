/*
 * Global property model that reads and writes its wsaccess code as NetEProxyAccess.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamGlobalPropBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetEProxyAccess;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamGlobalProp extends AamGlobalPropBase {
  /**
   * A single package-private converter is created per instance and reused by getWsaccessEnum, and
   * the class-level Lombok annotations also generate accessors for it and include it in toString.
   */
  EnumConverterBase<NetEProxyAccess> enumConverterBase = new EnumConverterBase<>(NetEProxyAccess.class);

  public NetEProxyAccess getWsaccessEnum() {
    return enumConverterBase.convertToEntityAttribute(wsaccess);
  }

  /**
   * The parameter shadows the field, so this.wsaccess is the stored code, and a null argument
   * throws NullPointerException.
   */
  public void setWsaccessEnum(NetEProxyAccess wsaccess) {
    this.wsaccess = wsaccess.getCode();
  }

}
