/*
 * Carries one DownloadStatus value; Lombok adds getters, setters, an empty constructor and a
 * one-argument constructor.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.logs;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class DownloadStatusJson {

    @Schema(description = "Status of download process")
    private DownloadStatus status;
}
