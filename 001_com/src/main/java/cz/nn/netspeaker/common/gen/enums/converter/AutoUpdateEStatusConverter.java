/*
 * JPA converter that autoApply attaches to every entity attribute of type AutoUpdateEStatus.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.AutoUpdateEStatus;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class AutoUpdateEStatusConverter extends EnumConverterBase<AutoUpdateEStatus> {
    public AutoUpdateEStatusConverter() {
        super(AutoUpdateEStatus.class);
    }
}
