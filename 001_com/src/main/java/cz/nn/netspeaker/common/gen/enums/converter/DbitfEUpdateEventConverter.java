/*
 * JPA converter for DbitfEUpdateEvent. autoApply applies it to all mapped attributes of that type,
 * and the constructor gives EnumConverterBase the enum's class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateEvent;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbitfEUpdateEventConverter extends EnumConverterBase<DbitfEUpdateEvent> {
    public DbitfEUpdateEventConverter() {
        super(DbitfEUpdateEvent.class);
    }
}
