/*
 * JPA converter that autoApply attaches to every entity attribute of type NetspkEAamSourceType.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamSourceTypeConverter extends EnumConverterBase<NetspkEAamSourceType> {
    public NetspkEAamSourceTypeConverter() {
        super(NetspkEAamSourceType.class);
    }
}
