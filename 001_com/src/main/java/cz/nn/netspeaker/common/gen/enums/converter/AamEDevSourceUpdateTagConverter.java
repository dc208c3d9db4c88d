/*
 * JPA converter for AamEDevSourceUpdateTag. autoApply attaches it to every mapped attribute of
 * that type, and its constructor only passes the enum class to EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.AamEDevSourceUpdateTag;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class AamEDevSourceUpdateTagConverter extends EnumConverterBase<AamEDevSourceUpdateTag> {
    public AamEDevSourceUpdateTagConverter() {
        super(AamEDevSourceUpdateTag.class);
    }
}
