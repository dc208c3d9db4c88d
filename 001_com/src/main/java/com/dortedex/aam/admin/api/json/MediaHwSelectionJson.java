/*
 * Selects a single media hardware item by id; setId marks the id as sent, so isDirtyField(id)
 * tells an omitted id from an explicit null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class MediaHwSelectionJson {
    private Integer id;
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        id
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(Integer id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

}
