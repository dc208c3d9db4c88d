package com.dortedex.aam.admin.operationalapi.audiosessions;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * HTTP audio session: audio comes from the content library (playAudioFiles) or is uploaded.
 */
@Schema(description = "HTTP audio session.")
public class AudioSession extends AudioSessionBaseType {
}
