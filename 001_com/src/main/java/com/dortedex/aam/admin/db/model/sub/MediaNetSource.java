/*
 * Entity for a network media source that adds two things to the base columns. It converts between
 * the stored prefquality code and the MediaEQuality enum, and it holds the list of
 * MediaNetSourceEntry rows linked to it.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaNetSourceBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MediaEQuality;
import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class MediaNetSource extends MediaNetSourceBase {

    /**
     * Builds a new converter on every call and maps the stored prefquality code to its enum
     * constant.
     */
    public MediaEQuality getPrefqualityEnum() {
        EnumConverterBase<MediaEQuality> enumConverterBase = new EnumConverterBase<>(MediaEQuality.class);
        return enumConverterBase.convertToEntityAttribute(prefquality);
    }

    /**
     * A null enum clears prefquality, so the column can be reset without a constant.
     */
    public void setPrefqualityEnum(MediaEQuality prefqualityEnum) {
        if (prefqualityEnum == null) {
            this.prefquality = null;
        } else {
            this.prefquality = prefqualityEnum.getCode();
        }
    }

    /**
     * The annotations sit on the field because the class itself has no Lombok accessors.
     */
    @Getter @Setter @Assoc(fkThere = "sourceid=id")
    protected List<MediaNetSourceEntry> entries;
}
