/*
 * JPA converter that autoApply attaches to every entity attribute of type NetspkEAamSchedMode.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSchedMode;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamSchedModeConverter extends EnumConverterBase<NetspkEAamSchedMode> {
    public NetspkEAamSchedModeConverter() {
        super(NetspkEAamSchedMode.class);
    }
}
