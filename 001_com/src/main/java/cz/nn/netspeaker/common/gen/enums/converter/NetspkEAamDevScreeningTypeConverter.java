/*
 * JPA converter for NetspkEAamDevScreeningType. autoApply attaches it to every mapped attribute of
 * that type without @Convert, and the constructor passes the enum class to EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevScreeningType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamDevScreeningTypeConverter extends EnumConverterBase<NetspkEAamDevScreeningType> {
    public NetspkEAamDevScreeningTypeConverter() {
        super(NetspkEAamDevScreeningType.class);
    }
}
