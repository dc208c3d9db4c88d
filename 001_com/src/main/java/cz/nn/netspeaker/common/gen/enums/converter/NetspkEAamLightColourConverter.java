/*
 * JPA converter for NetspkEAamLightColour. autoApply attaches it to every mapped attribute of that
 * type, and the constructor passes the enum class to EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamLightColour;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamLightColourConverter extends EnumConverterBase<NetspkEAamLightColour> {
    public NetspkEAamLightColourConverter() {
        super(NetspkEAamLightColour.class);
    }
}
