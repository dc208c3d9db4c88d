/*
 * JPA converter that autoApply attaches to every entity attribute of type
 * NetspkEAamSessionOwnerType. EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSessionOwnerType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamSessionOwnerTypeConverter extends EnumConverterBase<NetspkEAamSessionOwnerType> {
    public NetspkEAamSessionOwnerTypeConverter() {
        super(NetspkEAamSessionOwnerType.class);
    }
}
