/*
 * JPA converter for SipStackECfgUpdateTag, whose getCode values run from 0 to 14. autoApply
 * attaches it to every mapped attribute of that type, and the constructor passes the enum class to
 * EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.SipStackECfgUpdateTag;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class SipStackECfgUpdateTagConverter extends EnumConverterBase<SipStackECfgUpdateTag> {
    public SipStackECfgUpdateTagConverter() {
        super(SipStackECfgUpdateTag.class);
    }
}
