/*
 * JPA converter for DbitfEUpdateType. autoApply applies it to all mapped attributes of that type,
 * and the constructor hands over only the enum's class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbitfEUpdateTypeConverter extends EnumConverterBase<DbitfEUpdateType> {
    public DbitfEUpdateTypeConverter() {
        super(DbitfEUpdateType.class);
    }
}
