/*
 * JPA converter for NetspkEAamDevScreeningStatus. autoApply attaches it to every mapped attribute
 * of that type without @Convert, and the constructor passes the enum class to EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevScreeningStatus;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamDevScreeningStatusConverter extends EnumConverterBase<NetspkEAamDevScreeningStatus> {
    public NetspkEAamDevScreeningStatusConverter() {
        super(NetspkEAamDevScreeningStatus.class);
    }
}
