/*
 * Discovery record of a device, with type and status codes converted to NetspkEAamDevType and
 * NetspkEAamStatus and a back link to AamDev through stringid. AamDev.getStatusEnum reads its
 * status through this class whenever such a record is linked.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDisDevBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDisDev extends AamDisDevBase {

  public NetspkEAamDevType getTypeEnum() {
    EnumConverterBase<NetspkEAamDevType> enumConverterBase = new EnumConverterBase<>(NetspkEAamDevType.class);
    return enumConverterBase.convertToEntityAttribute(type);
  }

  /**
   * getCode is called directly on the argument, so a null type throws NullPointerException.
   */
  public void setTypeEnum(NetspkEAamDevType typeEnum) {
    this.type = typeEnum.getCode();
  }

  public NetspkEAamStatus getStatusEnum() {
    EnumConverterBase<NetspkEAamStatus> enumConverterBase = new EnumConverterBase<>(NetspkEAamStatus.class);
    return enumConverterBase.convertToEntityAttribute(status);
  }

  /**
   * A null status also throws, rather than clearing the field.
   */
  public void setStatusEnum(NetspkEAamStatus statusEnum) {
    this.status = statusEnum.getCode();
  }

  /**
   * This field uses the value form of Assoc with stringid, which pairs with the stringid=stringid
   * link declared in AamDev.
   */
  @Assoc("stringid")
  private AamDev aamDev;

}
