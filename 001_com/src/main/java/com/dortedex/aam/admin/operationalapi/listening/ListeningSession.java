/*
 * Carries one listening session for the operational API: a read-only id plus the devices whose
 * streams are mixed, each given as a DeviceWithSource. Lombok generates getters, setters and a
 * builder, and the fields are package-private.
 */
package com.dortedex.aam.admin.operationalapi.listening;

import com.dortedex.aam.admin.operationalapi.targets.DeviceWithSource;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

/**
 * Listening session data.
 * <p>
 * Example:
 * {
 * "id": "156",
 * "devices": [
 * {
 * "id": "dev_15",
 * "sourceId": "dsc_15"
 * }
 * ]
 * }
 */
@Getter
@Setter
@Builder
@FieldDefaults(level = AccessLevel.PACKAGE)
@Schema(description = "Listening session object")
public class ListeningSession {

    /**
     * Marked read-only in the schema, so clients receive it but are not expected to send it.
     */
    @Schema(description = "Unique listening session id", example = "156",
            requiredMode = Schema.RequiredMode.REQUIRED, accessMode = Schema.AccessMode.READ_ONLY)
    String id;

    /**
     * Although this is a list, the schema text limits it to a single device at present.
     */
    @Schema(description = "List of devices (and its source) which is listened. All streams will be mixed together. Currently only one device can be used.",
            requiredMode = Schema.RequiredMode.REQUIRED)
    List<DeviceWithSource> devices;

}
