/*
 * JPA converter that autoApply attaches to every entity attribute of type
 * NetspkEAamAccessoryState. EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryState;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamAccessoryStateConverter extends EnumConverterBase<NetspkEAamAccessoryState> {
    public NetspkEAamAccessoryStateConverter() {
        super(NetspkEAamAccessoryState.class);
    }
}
