/*
 * JPA converter that autoApply attaches to every entity attribute of type NetspkEAamZoneType.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamZoneTypeConverter extends EnumConverterBase<NetspkEAamZoneType> {
    public NetspkEAamZoneTypeConverter() {
        super(NetspkEAamZoneType.class);
    }
}
