/*
 * JPA converter that autoApply attaches to every NetspkEAamDefaultBool attribute, including
 * DEFAULT with its code -1. EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamDefaultBoolConverter extends EnumConverterBase<NetspkEAamDefaultBool> {
    public NetspkEAamDefaultBoolConverter() {
        super(NetspkEAamDefaultBool.class);
    }
}
