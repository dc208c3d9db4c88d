/*
 * JPA converter for DbItfESchedulerCalendarUpdateTag. autoApply attaches it to every mapped
 * attribute of that type without an explicit @Convert, and the constructor passes only the enum
 * class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbItfESchedulerCalendarUpdateTag;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbItfESchedulerCalendarUpdateTagConverter extends EnumConverterBase<DbItfESchedulerCalendarUpdateTag> {
    public DbItfESchedulerCalendarUpdateTagConverter() {
        super(DbItfESchedulerCalendarUpdateTag.class);
    }
}
