/*
 * Identifies one content class of a volume controller by id and display name. The all-args
 * constructor is package-private, so code outside this package creates instances through the
 * Lombok builder.
 */
package com.dortedex.aam.admin.operationalapi.volumeControllers;

import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.REQUIRED;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Schema(description = "Volume controller content class object")
public class VolumeControllerContentClass {

    @Schema(description = "Unique content class id.", example = "28", requiredMode = REQUIRED)
    String id;

    @Schema(description = "Name of the content class.", example = "Music", requiredMode = REQUIRED)
    String niceName;
}
