/*
 * JPA converter for AamESiteUpdateTag. autoApply applies it to all mapped attributes of that type,
 * and the constructor passes EnumConverterBase the enum's class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.AamESiteUpdateTag;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class AamESiteUpdateTagConverter extends EnumConverterBase<AamESiteUpdateTag> {
    public AamESiteUpdateTagConverter() {
        super(AamESiteUpdateTag.class);
    }
}
