/*
 * JPA converter for DbItfESchedulersUpdateTag. autoApply attaches it to every mapped attribute of
 * that type without @Convert, and the constructor supplies EnumConverterBase with the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbItfESchedulersUpdateTag;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbItfESchedulersUpdateTagConverter extends EnumConverterBase<DbItfESchedulersUpdateTag> {
    public DbItfESchedulersUpdateTagConverter() {
        super(DbItfESchedulersUpdateTag.class);
    }
}
