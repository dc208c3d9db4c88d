/*
 * Describes the auto update state for JSON output: status, check period, versions, download
 * progress and last error. The check times are kept as preformatted strings, and the two
 * LocalDateTime setters write them through CUSTOM_FORMATTER, so both share one text layout.
 */
package com.dortedex.aam.admin.api.json;

import cz.nn.netspeaker.common.gen.enums.AutoUpdateEPeriod;
import cz.nn.netspeaker.common.gen.enums.AutoUpdateEStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AutoUpdateStatus {

    /**
     * Uses a space rather than ISO's 'T' between date and time, and includes seconds; for example,
     * 2023-01-02T15:34:25 becomes "2023-01-02 15:34:25".
     */
    final public static DateTimeFormatter CUSTOM_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Schema(example = "ACTUAL", description = "Status of auto update (NOT_CHECKED_YET, ACTUAL, DOWNLOADING, UPDATE_READY, ERROR)")
    private AutoUpdateEStatus status;

    @Schema(example = "DAILY", description = "Auto update check period (DAILY, WEEKLY, MONTHLY, NEVER)")
    private AutoUpdateEPeriod period;

    /**
     * This field is package-private, but Lombok still generates a plain String setter beside
     * setNextCheckTime.
     */
    @Schema(example = "2023-01-02 15:34:25", description = "Time of next autoupdate check")
    String nextCheck;

    @Schema(example = "2023-01-02 15:34:25", description = "Time of last autoupdate check")
    String lastCheck;

    @Schema(example = "4.0.3", description = "Version which is actually installed")
    private String actualVersion;

    @Schema(example = "4.0.5", description = "Version which is actually available for install")
    private String newVersion;

    @Schema(example = "10236", description = "If status is DOWNLOADING, this number represents the number of already downloaded size of the file.")
    Integer downloadSizeDownloaded;

    @Schema(example = "5421369", description = "If status is DOWNLOADING, this number represents size of the file, which is downloading.")
    Integer downloadSizeWhole;

    @Schema(example = "Download error", description = "Error when checking for new updates")
    private String lastError;

    /**
     * A null time clears the field instead of reaching DateTimeFormatter.format, which would throw
     * a NullPointerException on null.
     */
    public void setLastCheckTime(LocalDateTime time){
        if (time == null) {
            this.lastCheck = null;
        } else {
            this.lastCheck = CUSTOM_FORMATTER.format(time);
        }
    }

    public void setNextCheckTime(LocalDateTime time){
        if (time == null) {
            this.nextCheck = null;
        } else {
            this.nextCheck = CUSTOM_FORMATTER.format(time);
        }
    }

}
