/*
 * Entity for a user that converts between the stored ownerType code and the SecEUserOwnerType enum
 * through a setter and getter pair. Lombok supplies the accessors for the base fields.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SecUsersBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SecUsers extends SecUsersBase {

    /**
     * A null enum clears ownerType; any other value stores its code.
     */
    public void setOwnerTypeEnum(SecEUserOwnerType secEUserOwnerType) {
        if (secEUserOwnerType == null) {
            this.ownerType = null;
        } else {
            this.ownerType = secEUserOwnerType.getCode();
        }
    }

    /**
     * Builds a new converter on each call and maps ownerType back to its enum constant. This
     * getter pairs with setOwnerTypeEnum.
     */
    public SecEUserOwnerType getSecEUserOwnerType() {
        EnumConverterBase<SecEUserOwnerType> enumConverterBase = new EnumConverterBase<>(SecEUserOwnerType.class);
        return enumConverterBase.convertToEntityAttribute(this.ownerType);
    }

}
