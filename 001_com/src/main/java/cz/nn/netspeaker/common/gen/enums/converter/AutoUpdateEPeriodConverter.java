/*
 * JPA converter that autoApply attaches to every entity attribute of type AutoUpdateEPeriod.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.AutoUpdateEPeriod;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class AutoUpdateEPeriodConverter extends EnumConverterBase<AutoUpdateEPeriod> {
    public AutoUpdateEPeriodConverter() {
        super(AutoUpdateEPeriod.class);
    }
}
