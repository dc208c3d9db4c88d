/*
 * JPA converter that autoApply attaches to every entity attribute of type DbitfESchedulerType.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbitfESchedulerTypeConverter extends EnumConverterBase<DbitfESchedulerType> {
    public DbitfESchedulerTypeConverter() {
        super(DbitfESchedulerType.class);
    }
}
