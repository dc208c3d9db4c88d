/*
 * JPA converter that autoApply attaches to every entity attribute of type SecEPermission.
 * EnumConverterBase does the conversion, given the enum class.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class SecEPermissionConverter extends EnumConverterBase<SecEPermission> {
    public SecEPermissionConverter() {
        super(SecEPermission.class);
    }
}
