/*
 * JPA converter that autoApply attaches to every entity attribute of type NetspkEAamDevType.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamDevTypeConverter extends EnumConverterBase<NetspkEAamDevType> {
    public NetspkEAamDevTypeConverter() {
        super(NetspkEAamDevType.class);
    }
}
