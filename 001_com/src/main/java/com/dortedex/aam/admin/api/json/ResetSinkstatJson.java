/*
 * Carries a request to zero selected sink statistics counters, one boolean per counter. Each
 * setter records its field in dirtyFields before storing the value. After binding, a caller can
 * therefore tell a flag sent as false from a flag never sent, although both read false from the
 * getter. isDirtyField asks that set about one Fields constant.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
public class ResetSinkstatJson {
    @Schema(example = "true", description = "Reset to 0 number of buffer overruns")
    @Getter
    private boolean resetOverrun;

    @Schema(example = "true", description = "Reset to 0 number of buffer underruns")
    @Getter
    private boolean resetUnderrun;

    @Schema(example = "false", description = "Reset to 0 number of corrections per second")
    @Getter
    private boolean resetCorrection;

    @Schema(example = "true", description = "Reset to 0 average delay of the packets in the last minute")
    @Getter
    private boolean resetAvrDelay;

    @Schema(example = "false", description = "Reset to 0 number of received packets")
    @Getter
    private boolean resetRx;

    @Schema(example = "false", description = "Reset to 0 number of lost packets")
    @Getter
    private boolean resetLost;

    @Schema(example = "true", description = "Reset to 0 number of resynchronized packets")
    @Getter
    private boolean resetResync;

    /**
     * Starts empty and only grows. A setter called twice adds its constant once, since an EnumSet
     * holds no duplicates. The Lombok getter hands out this same set, so changes made through it
     * alter what isDirtyField reports.
     */
    @JsonIgnore
    @Getter
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields fieldName) {
        return dirtyFields.contains(fieldName);
    }

    /**
     * Each constant matches one property name, and each setter adds its own constant.
     */
    public enum Fields {
        resetOverrun,
        resetUnderrun,
        resetCorrection,
        resetAvrDelay,
        resetRx,
        resetLost,
        resetResync,
    }

    /**
     * Marks the field even when the value is false. For example, Jackson binding {"resetOverrun":
     * false} leaves resetOverrun false, but isDirtyField(resetOverrun) becomes true.
     */
    public void setResetOverrun(boolean resetOverrun) {
        dirtyFields.add(Fields.resetOverrun);
        this.resetOverrun = resetOverrun;
    }

    public void setResetUnderrun(boolean resetUnderrun) {
        dirtyFields.add(Fields.resetUnderrun);
        this.resetUnderrun = resetUnderrun;
    }

    public void setResetCorrection(boolean resetCorrection) {
        dirtyFields.add(Fields.resetCorrection);
        this.resetCorrection = resetCorrection;
    }

    public void setResetAvrDelay(boolean resetAvrDelay) {
        dirtyFields.add(Fields.resetAvrDelay);
        this.resetAvrDelay = resetAvrDelay;
    }

    public void setResetRx(boolean resetRx) {
        dirtyFields.add(Fields.resetRx);
        this.resetRx = resetRx;
    }

    public void setResetLost(boolean resetLost) {
        dirtyFields.add(Fields.resetLost);
        this.resetLost = resetLost;
    }

    public void setResetResync(boolean resetResync) {
        dirtyFields.add(Fields.resetResync);
        this.resetResync = resetResync;
    }
}
