/*
 * JPA converter that autoApply attaches to every entity attribute of type NetspkEAamUserBindType.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamUserBindType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamUserBindTypeConverter extends EnumConverterBase<NetspkEAamUserBindType> {
    public NetspkEAamUserBindTypeConverter() {
        super(NetspkEAamUserBindType.class);
    }
}
