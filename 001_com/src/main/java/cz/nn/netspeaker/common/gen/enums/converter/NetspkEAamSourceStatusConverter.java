/*
 * JPA converter that autoApply attaches to every entity attribute of type NetspkEAamSourceStatus.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceStatus;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamSourceStatusConverter extends EnumConverterBase<NetspkEAamSourceStatus> {
    public NetspkEAamSourceStatusConverter() {
        super(NetspkEAamSourceStatus.class);
    }
}
