/*
 * JPA converter that autoApply attaches to every entity attribute of type SipStackEUserType.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.SipStackEUserType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class SipStackEUserTypeConverter extends EnumConverterBase<SipStackEUserType> {
    public SipStackEUserTypeConverter() {
        super(SipStackEUserType.class);
    }
}
