/*
 * VoIP settings for a phone number: the speaker microphone source, pre/post announcement files and
 * their enabled flags. Each hand-written setter records its field in dirtyFields before storing
 * the value. After JSON deserialization, callers can use isDirtyField to tell which properties the
 * request actually contained, separating an omitted property from an explicit null or false. The
 * title fields and sourceName use Lombok accessors and have no Fields constant, so they are never
 * tracked.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

import com.dortedex.aam.admin.enums.AamPrePostOption;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;
import lombok.Setter;

public class VoipJson {

    @Schema(example = "22553", description = "SIP Phone number")
    private String phoneNumber;
    @Schema(example = "1234", description = "Source id of the input type source of the speakers microphone")
    private String speakerMicSrcId;
    @Schema(example = "SYSTEM_DEFAULT", description = "Options to choose pre/post tones. Possible values: SYSTEM_DEFAULT, CUSTOM")
    private AamPrePostOption prePostOption;
    @Schema(example = "3", description = "Library item ID of audio file used for pre-announcement")
    private Integer preFileId;
    @Schema(description = "Title of pre-tone file",
        accessMode = Schema.AccessMode.READ_ONLY)
    @Getter
    @Setter
    private String preFileTitle;
    /**
     * Primitive, so an omitted property reads as false; isDirtyField(Fields.preEnabled) is the
     * only way to tell omitted apart from an explicit false.
     */
    @Schema(description = "True, if pre-announcement is used")
    private boolean preEnabled;
    @Schema(example = "10", description = "Library item ID of audio file used for post-announcement")
    private Integer postFileId;
    @Schema(description = "Title of post-tone file",
        accessMode = Schema.AccessMode.READ_ONLY)
    @Getter
    @Setter
    private String postFileTitle;
    /**
     * Same as preEnabled: an absent value reads false, and only the dirty set shows whether the
     * request set it.
     */
    @Schema(description = "True, if post-announcement is used")
    private boolean postEnabled;
    @Schema(description = "Name of speakerMicSrc. Filled only for PAGING_2WAY",
        accessMode = Schema.AccessMode.READ_ONLY)
    @Getter
    @Setter
    private String sourceName;

    /**
     * Constant names match the tracked property names; preFileTitle, postFileTitle and sourceName
     * have no constant, so changes to them cannot be recorded.
     */
    public enum Fields {
        phoneNumber,
        speakerMicSrcId,
        preFileId,
        postFileId,
        prePostOption,
        preEnabled,
        postEnabled
    }

    /**
     * Starts empty for every instance and is excluded from JSON. A newly constructed object
     * therefore reports no dirty field until a setter or addDirtyField runs.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * Lets code clear a mark, for example so a field set while building the object is not treated
     * as requested by the client.
     */
    @JsonIgnore
    public void removeDirtyField(Fields field) {
        dirtyFields.remove(field);
    }

    /**
     * Marks a field without touching its value, so a field can count as changed even though no
     * setter was called.
     */
    @JsonIgnore
    public void addDirtyField(Fields field) {
        dirtyFields.add(field);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String number) {
        // The mark is added whatever the value. Setting null, or the same value again, still makes
        // the field dirty.
        dirtyFields.add(Fields.phoneNumber);
        this.phoneNumber = number;
    }

    public String getSpeakerMicSrcId() {
        return speakerMicSrcId;
    }

    public void setSpeakerMicSrcId(String speakerMicSrcId) {
        dirtyFields.add(Fields.speakerMicSrcId);
        this.speakerMicSrcId = speakerMicSrcId;
    }

    public AamPrePostOption getPrePostOption() {
        return prePostOption;
    }

    public void setPrePostOption(AamPrePostOption prePostOption) {
        dirtyFields.add(Fields.prePostOption);
        this.prePostOption = prePostOption;
    }

    public Integer getPreFileId() {
        return preFileId;
    }

    public void setPreFileId(Integer preFileId) {
        dirtyFields.add(Fields.preFileId);
        this.preFileId = preFileId;
    }

    public Integer getPostFileId() {
        return postFileId;
    }

    public void setPostFileId(Integer postFileId) {
        dirtyFields.add(Fields.postFileId);
        this.postFileId = postFileId;
    }

    public boolean getPreEnabled() {
        return preEnabled;
    }

    public void setPreEnabled(boolean preEnabled) {
        dirtyFields.add(Fields.preEnabled);
        this.preEnabled = preEnabled;
    }

    public boolean getPostEnabled() {
        return postEnabled;
    }

    public void setPostEnabled(boolean postEnabled) {
        dirtyFields.add(Fields.postEnabled);
        this.postEnabled = postEnabled;
    }
}
