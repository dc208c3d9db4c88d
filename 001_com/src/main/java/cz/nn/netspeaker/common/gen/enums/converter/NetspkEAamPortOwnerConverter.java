/*
 * JPA converter that autoApply attaches to every entity attribute of type NetspkEAamPortOwner.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPortOwner;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamPortOwnerConverter extends EnumConverterBase<NetspkEAamPortOwner> {
    public NetspkEAamPortOwnerConverter() {
        super(NetspkEAamPortOwner.class);
    }
}
