/*
 * JPA converter for NetspkEAamLightType. autoApply applies it to all mapped attributes of that
 * type, and the constructor gives EnumConverterBase the enum's class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamLightType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamLightTypeConverter extends EnumConverterBase<NetspkEAamLightType> {
    public NetspkEAamLightTypeConverter() {
        super(NetspkEAamLightType.class);
    }
}
