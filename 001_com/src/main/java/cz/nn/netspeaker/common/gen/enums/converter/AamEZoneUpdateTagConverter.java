/*
 * JPA converter for AamEZoneUpdateTag. autoApply applies it to all mapped attributes of that type,
 * and the constructor hands the enum's class to EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.AamEZoneUpdateTag;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class AamEZoneUpdateTagConverter extends EnumConverterBase<AamEZoneUpdateTag> {
    public AamEZoneUpdateTagConverter() {
        super(AamEZoneUpdateTag.class);
    }
}
