/*
 * Device source model that converts its type code to NetspkEAamSourceType and its textenable value
 * to NetspkEAamDefaultBool. It also links to the owning device, its category, its text source and
 * its property sources. Five associations (the RTP source, playlist, media net source, CCT user
 * and source input) are all keyed on propid=id, so the same propid value is used to look up each
 * of those kinds of record.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevSourceBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDefaultBoolConverter;
import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDevSource extends AamDevSourceBase {

  public NetspkEAamSourceType getTypeEnum() {
    EnumConverterBase<NetspkEAamSourceType> enumConverterBase = new EnumConverterBase<>(NetspkEAamSourceType.class);
    return enumConverterBase.convertToEntityAttribute(type);
  }

  /**
   * A null enum throws NullPointerException because getCode is called on it directly.
   */
  public void setTypeEnum(NetspkEAamSourceType typeEnum) {
    this.type = typeEnum.getCode();
  }

  /**
   * The generated NetspkEAamDefaultBoolConverter is used here, and this class adds no matching
   * enum setter for textenable.
   */
  public NetspkEAamDefaultBool getTextEnabledEnum() {
    return new NetspkEAamDefaultBoolConverter().convertToEntityAttribute(textenable);
  }

  @Assoc(fkHere = "propid=id")
  protected AamRtpSource aamRtpSource;

  @Assoc(fkHere = "propid=id")
  protected AamPlaylist aamPlaylist;

  @Assoc(fkHere = "propid=id")
  protected MediaNetSource mediaNetSource;

  @Assoc(fkHere = "propid=id")
  protected CctUsers cctUser;

  /**
   * This is the only list association, and property sources are matched by their sourceid.
   */
  @Assoc(fkThere = "sourceid=id")
  protected List<AamPropSource> aamPropSources;

  @Assoc(fkHere = "categoryid=id")
  protected AamCategory aamCategory;

  @Assoc(fkHere = "propid=id")
  protected AamDevSourceInput aamDevSourceInput;

  @Assoc(fkHere = "devid=id")
  protected AamDev aamDev;

  @Assoc(fkHere = "textsourceid=id")
  protected AamTextSource aamTextSource;


}
