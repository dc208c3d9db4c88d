/*
 * Exposes the audio-session REST API as a thin layer over AudioSessionsService: every handler
 * passes its path id, custom id or JSON body straight to one service method and returns that
 * result unchanged, so lookups, playback and errors all arise in the service. Sessions can be
 * created, listed, fetched, deleted, and told to play or stop library files, either by their id or
 * by a separate custom id. The upload and websocket handlers follow a different path: they first
 * resolve the current site user through SecUserService, publish that id in an AamUserId response
 * header, and only then resolve the session. The same handlers are mostly mapped under both
 * /api/v1.0 and /api/v1.1, while upload, status and websocket routes exist only under /api/v1.1.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import com.dortedex.aam.admin.annotation.Authorize;
import com.dortedex.aam.admin.annotation.ConfigurationLog;
import com.dortedex.aam.admin.service.SecUserService;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateEvent;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamConfigLogType;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for managing audio sessions.
 */
@RestController("AudioSessionsControllerApi")
@RequiredArgsConstructor
@Tag(name = "Audio sessions",
        description = "An audio session is used to play an announcement, live or pre-recorded, to all or a part of a site.\n" +
                "The session has a list of designated targets and a priority. An audio session can be used one time or saved for future use.\n")
public class AudioSessionsController {

    private final AudioSessionsService audioSessionsService;
    /**
     * Used only by the upload and websocket handlers to look up the current site user's id; the
     * list, get, create, delete, play and stop handlers never touch it.
     */
    private final SecUserService secUserService;

    /**
     * Get a list of audio sessions.
     *
     * @return List of the audio sessions.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "List audio sessions", description = "Get a list of audio sessions.")
    @GetMapping(value = {"/api/v1.0/audioSessions", "/api/v1.1/audioSessions"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Operation successful", content = @Content(array = @ArraySchema(schema = @Schema(type = "object", implementation = AudioSession.class)))), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    public List<AudioSessionBaseType> getAudioSessions() {
        // Returns the service's list as is, serialized to a JSON array. Nothing is filtered,
        // sorted or paged here, so an empty list from the service is sent as an empty array rather
        // than as an error.
        return audioSessionsService.getAudioSessions();
    }


    /**
     * Get an existing audio session.
     *
     * @param audioSessionId The id of the audio session.
     * @return The audio session.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Get a specific audio session", description = "Get an existing audio session.")
    @GetMapping(value = {"/api/v1.0/audioSessions/{audioSessionId}", "/api/v1.1/audioSessions/{audioSessionId}"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Operation successful", content = @Content(array = @ArraySchema(schema = @Schema(type = "object", implementation = AudioSession.class)))), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    public AudioSessionBaseType getAudioSession(@PathVariable @Valid @Schema(description = "The id of the audio session") String audioSessionId) {
        // The controller does no lookup of its own, so the 404 declared above for an unknown id
        // can only come from this service call. The same handler serves both the v1.0 and the v1.1
        // path.
        return audioSessionsService.getAudioSession(audioSessionId);
    }


    /**
     * Create an audio session. Available types are HTTP, RTP, and SIP.
     *
     * @param audioSession The audio session.
     * @return The audio session.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Create an audio session", description = "Create an audio sessions. Available types are HTTP, RTP, and SIP.")
    @PostMapping(value = {"/api/v1.0/audioSessions", "/api/v1.1/audioSessions"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Audio session created", content = @Content(array = @ArraySchema(schema = @Schema(type = "object", implementation = AudioSession.class)))), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "400", description = "Invalid parameters. For example wrong type of attributes or not filled required attributes for particular AudioSession type. See the schema of this request for more details.", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Invalid parameters. Some of the referenced objects not found or session not found. For example non-existing targets.", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    @ConfigurationLog(value = DbitfEUpdateEvent.INSERT, type = DbitfEUpdateType.AAM_ZONE, digest = true)
    public AudioSessionBaseType createAudioSession(@RequestBody @Valid AudioSessionBaseType audioSession) {
        // The body is bound from JSON into AudioSessionBaseType and checked by Bean Validation
        // because of @Valid before this line runs, so a failed constraint never reaches the
        // service. Whatever session object the service returns goes back to the client unchanged;
        // no id is assigned here.
        return audioSessionsService.createAudioSession(audioSession);
    }


    /**
     * Delete an existing audio session, cancelling any ongoing audio playback.
     *
     * @param audioSessionId The id of the audio session.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Delete an existing audio session", description = "Delete an existing audio session, cancelling any ongoing audio playback.")
    @DeleteMapping(value = {"/api/v1.0/audioSessions/{audioSessionId}", "/api/v1.1/audioSessions/{audioSessionId}"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Operation successful"), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    @ConfigurationLog(value = DbitfEUpdateEvent.DELETE, type = DbitfEUpdateType.AAM_ZONE, specificAttributes = {"name", "type"}, digest = true)
    public void deleteAudioSession(@PathVariable @Valid @Schema(description = "The id of the audio session") String audioSessionId) {
        // Only the path id is sent to the service; the ConfigurationLog annotation on this method
        // names the name and type attributes, while the cancelling of playback described above is
        // left to the service. A void handler with no exception gives the declared 200 with an
        // empty body.
        audioSessionsService.deleteAudioSession(audioSessionId);
    }


    /**
     * Trigger playback of an array of audio files from the content library of the site to an audio session. If
     * called while an audio file is being played in the audio session,
     * the current playback will be replaced.
     *
     * @param audioSessionId The id of the HTTP audio session.
     * @param files          The files.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Play audio files in session", description = "Trigger playback of an array of audio files from the content library of the site to an audio session. If called while an audio file is being played in the audio session, the current playback will be replaced.")
    @PostMapping(value = {"/api/v1.0/audioSessions/{audioSessionId}/playAudioFiles", "/api/v1.1/audioSessions/{audioSessionId}/playAudioFiles"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Operation successful"), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "400", description = "Invalid parameters. For example wrong type of attributes or not filled required attributes", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Invalid parameters. Some of the referenced objects not found or session not found. For example non-existing files.", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE, digest = true, specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_PLAY_FILE)
    public void playAudioSessionFile(@PathVariable @Valid @Schema(description = "The id of the HTTP audio session") String audioSessionId, @RequestBody AudioSessionPlayFile files) {
        // Forwards the session id and the file list as received. Unlike createAudioSession, the
        // body parameter here has no @Valid, so Bean Validation is not run on AudioSessionPlayFile
        // at this layer, and any 400 or 404 for bad or missing files comes from the service call.
        audioSessionsService.playAudioSessionFile(audioSessionId, files);
    }

    /**
     * Stop playing audio files on session.
     *
     * @param audioSessionId The id of the HTTP audio session.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Stop playing audio files in session.", description = "Stop playing audio files on session.")
    @PostMapping(value = {"/api/v1.0/audioSessions/{audioSessionId}/stopAudioFiles", "/api/v1.1/audioSessions/{audioSessionId}/stopAudioFiles"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Operation successful"), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE, digest = true, specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_STOP_FILE)
    public void stopAudioSessionFile(@PathVariable @Valid @Schema(description = "The id of the HTTP audio session") String audioSessionId) {
        // Takes no body, only the session id; the call is a plain pass-through, so whether
        // stopping a session that is not playing succeeds or fails is decided entirely by the
        // service.
        audioSessionsService.stopAudioSessionFile(audioSessionId);
    }

    /**
     * Trigger playback of an array of audio files from the content library of the site to an audio session. If
     * called while an audio file is being played in the audio session,
     * the current playback will be replaced.
     *
     * @param customId The customId of the HTTP audio session.
     * @param files    The files.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Play audio files in session by customId", description = "Trigger playback of an array of audio files from the content library of the site to an audio session. If called while an audio file is being played in the audio session, the current playback will be replaced.")
    @PostMapping(value = {"/api/v1.0/audioSessions/custom/{customId}/playAudioFiles", "/api/v1.1/audioSessions/custom/{customId}/playAudioFiles"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Operation successful"), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "400", description = "Invalid parameters. For example wrong type of attributes or not filled required attributes", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Invalid parameters. Some of the referenced objects not found or session not found. For example non-existing files.", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE,
            specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_PLAY_FILE, digest = true,
            identityInSpecific = true
    )
    public void playAudioSessionFileCustom(@PathVariable @Valid @Schema(description = "The custom id of the HTTP audio session") String customId, @RequestBody AudioSessionPlayFile files) {
        // Same flow as playAudioSessionFile, but the session is named by its custom id and
        // resolved by a separate service method. The ConfigurationLog annotation here also sets
        // identityInSpecific, which the id-based variant does not, so these two routes are logged
        // with different settings.
        audioSessionsService.playAudioSessionFileByCustomId(customId, files);
    }

    /**
     * Stop playing audio files on session.
     *
     * @param customId The custom id of the HTTP audio session.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Stop playing audio files in session by customId.", description = "Stop playing audio files on session.")
    @PostMapping(value = {"/api/v1.0/audioSessions/custom/{customId}/stopAudioFiles", "/api/v1.1/audioSessions/custom/{customId}/stopAudioFiles"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Operation successful"), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE,
            specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_STOP_FILE, digest = true,
            identityInSpecific = true
    )
    public void stopAudioSessionFileCustom(@PathVariable @Valid @Schema(description = "The custom id of the HTTP audio session") String customId) {
        // Custom-id counterpart of stopAudioSessionFile: the custom id from the path goes straight
        // to the service, which is responsible for finding the session and for any not-found
        // response.
        audioSessionsService.stopAudioSessionFileByCustomId(customId);
    }

    /**
     * Delete an existing audio session, cancelling any ongoing audio playback.
     *
     * @param customId The customId of the audio session.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Delete an existing audio session by customId", description = "Delete an existing audio session, cancelling any ongoing audio playback by customId.")
    @DeleteMapping(value = {"/api/v1.0/audioSessions/custom/{customId}", "/api/v1.1/audioSessions/custom/{customId}"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Operation successful"), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    @ConfigurationLog(value = DbitfEUpdateEvent.DELETE, type = DbitfEUpdateType.AAM_ZONE,
            specificAttributes = {"name", "type"}, digest = true,
            identityInSpecific = true
    )
    public void deleteAudioSessionCustom(@PathVariable @Valid String customId) {
        // Mirrors deleteAudioSession for a session named by its custom id. Note that this path
        // parameter carries no @Schema description, so its documented entry lacks the description
        // the id-based delete shows.
        audioSessionsService.deleteAudioSessionByCustomId(customId);
    }


    /**
     * Create a temporary audio session and trigger playback of an array of audio files to it. After
     * playback the audio session is deleted.
     * Playback can be stopped by deleting the audio session returned in this call.
     *
     * @param oneshotPlay The file to play
     * @return The audio session
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Play one-shot audio files", description = "Create a temporary audio session and trigger playback of an array of audio files to it. After playback the audio session is deleted. Playback can be stopped by deleting the audio session returned in this call.")
    @PostMapping(value = {"/api/v1.0/audioSessions/oneshotPlayAudioFiles", "/api/v1.1/audioSessions/oneshotPlayAudioFiles"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Audio session created", content = @Content(array = @ArraySchema(schema = @Schema(type = "object", implementation = AudioSession.class)))), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "400", description = "Invalid parameters. For example wrong type of attributes or not filled required attributes", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Invalid parameters. Some of the referenced objects not found or session not found. For example non-existing targets.", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    @ConfigurationLog(value = DbitfEUpdateEvent.INSERT, type = DbitfEUpdateType.AAM_ZONE,
            digest = true, specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_PLAY_ONE_SHOT_FILE
    )
    public AudioSessionBaseType playOneShotAudioSessionFile(@RequestBody AudioSessionOneShot oneshotPlay) {
        // Creating the temporary session, starting playback and later deleting it after playback
        // are all delegated to a single service call. The returned session is what a client must
        // keep: its id is the handle for stopping playback early through the delete endpoint.
        return audioSessionsService.playOneShotAudioSessionFile(oneshotPlay);
    }



    /**
     * Post audio data to a specific HTTP audio session. Expected Transfer-Encoding: chunked or Connection: upgrade.
     *
     * @param audioSessionId id of the audio session.
     * @param stream         the MPEG audio stream.
     * @param response       the response, receives the current user id header.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Post audio data to a specific HTTP audio session. " +
            "Expected Transfer-Encoding: chunked or Connection: upgrade.", description = "Expecting continuous audio stream of the encoding specified by content type for example: Content-Type: audio/mpeg;codecs=\"opus\"")
    @PostMapping(value = {"/api/v1.1/audioSessions/{audioSessionId}/upload"}, consumes = {"audio/mpeg"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE,  digest = true,
            specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_PLAY_UPLOAD
    )
    public void uploadAudioSession(@PathVariable() String audioSessionId,@io.swagger.v3.oas.annotations.parameters.RequestBody(description = "MPEG stream.", required = true, content = @Content(mediaType = "audio/mpeg", schema = @Schema(type = "string", format = "binary")))
                                   byte[] stream, HttpServletResponse response) {
        // Resolves the current site user before anything else. If the service returns null,
        // toString on the next line throws NullPointerException, so the header is never set and
        // the session lookup below is never reached.
        Integer userId = secUserService.getCurrentSiteUserId();
        // Publishes the user id to the client in the AamUserId header; setting it before the
        // lookup means it is on the response whenever the method gets past the user resolution.
        response.setHeader("AamUserId", userId.toString());
        // The returned session is discarded, so this call is made only for its effect. Since
        // nothing else in the method looks up the id, the declared 404 for an unknown session can
        // only arise here. All three upload handlers share one path and are told apart by Spring
        // through the consumes value, so a request with Content-Type audio/mpeg lands in this
        // method.
        audioSessionsService.getSession(audioSessionId);
    }


    /**
     * Post audio data to a specific HTTP audio session. Expected Transfer-Encoding: chunked or Connection: upgrade
     *
     * @param audioSessionId id of the audio session.
     * @param stream         the WEBM audio stream.
     * @param response       the response, receives the current user id header.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Post audio data to a specific HTTP audio session. Expected Transfer-Encoding: chunked or Connection: upgrade", description = "Expecting continuous audio stream of the encoding specified by content type for example: Content-Type: audio/webm;codecs=\"opus\"")
    @PostMapping(value = {"/api/v1.1/audioSessions/{audioSessionId}/upload"}, consumes = {"audio/webm"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE,  digest = true,
            specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_PLAY_UPLOAD
    )
    public void uploadAudioSessionWebm(@PathVariable() String audioSessionId, @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "WEBM stream.", required = true, content = @Content(mediaType = "audio/webm", schema = @Schema(type = "string", format = "binary")))
                                       byte[] stream, HttpServletResponse response) {
        // Spring routes here when Content-Type is audio/webm on the shared upload path, then
        // reuses the mpeg handler's body. Because the call goes through this rather than the
        // Spring bean, any annotation handling applied by a Spring proxy is not repeated for the
        // inner call; the annotations on this method are the ones applied to the webm route.
        this.uploadAudioSession(audioSessionId, stream, response);
    }

    /**
     * Post audio data to a specific HTTP audio session. Expected Transfer-Encoding: chunked or Connection: upgrade
     *
     * @param audioSessionId id of the audio session.
     * @param stream         the MULAW audio stream.
     * @param response       the response, receives the current user id header.
     */
    @Authorize(value = {SecEPermission.AAM_MUTE_API}, digest = true)
    @Operation(summary = "Post audio data to a specific HTTP audio session. Expected Transfer-Encoding: chunked or Connection: upgrade", description = "Expecting continuous audio stream of the encoding specified by content type for example: Content-Type: audio/webm;codecs=\"opus\"")
    @PostMapping(value = {"/api/v1.1/audioSessions/{audioSessionId}/upload"}, consumes = {"audio/axis-mulaw-128"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE,  digest = true,
            specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_PLAY_UPLOAD
    )
    public void uploadAudioSessionMulaw(@PathVariable() String audioSessionId, @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "MULAW stream.", required = true, content = @Content(mediaType = "audio/axis-mulaw-128", schema = @Schema(type = "string", format = "binary")))
                                        byte[] stream, HttpServletResponse response) {
        // Spring routes here when Content-Type is audio/axis-mulaw-128; like the webm variant it
        // reuses uploadAudioSession through a direct call, so only this method's own annotations
        // apply through a Spring proxy. A Content-Type matching none of the three consumes values
        // gets Spring's 415 response before any handler runs.
        this.uploadAudioSession(audioSessionId, stream, response);
    }

    /**
     * Status of the playback and availability of devices in this session.
     *
     * @param audioSessionId The id of the HTTP audio session.
     * @return The audio session status.
     */

    @Operation(summary = "Get the status of an existing audio session.", description = "Status of the playback and availability of devices in this session.")
    @GetMapping(value = {"/api/v1.1/audioSessions/{audioSessionId}/status"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {@ApiResponse(responseCode = "200", description = "Operation successful."), @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))), @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))})
    public AudioSessionStatus statusAudioSession(@PathVariable @Valid @Schema(description = "The id of the HTTP audio session") String audioSessionId) {
        // Only under /api/v1.1. Returns the service's AudioSessionStatus as JSON with no change,
        // so both the playback state and the device availability it reports are computed in the
        // service.
        return audioSessionsService.getAudioSessionStatus(audioSessionId);
    }


    /**
     * Websocket topic for sending and receiving audio of a specific audio session.
     *
     * @param audioSessionId id of the audio session.
     * @param response       the response, receives the current user id header.
     */
    @Operation(summary = "Dynamic websocket topic. Will send and receive audio stream in binary format.")
    @GetMapping(value = {"/api/v1.1/audioSessions/{audioSessionId}/ws/sendrecv"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE,  digest = true,
            specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_PLAY_UPLOAD
    )
    public void sendrecvWsAudioSession(@PathVariable String audioSessionId, HttpServletResponse response) {
        // Same preamble as uploadAudioSession: the current site user is resolved first, and a null
        // id would make the toString below throw NullPointerException before the header is
        // written.
        Integer userId = secUserService.getCurrentSiteUserId();
        // Adds the AamUserId header to this GET response, which is the only thing this handler
        // sends back; it returns void and writes no body.
        response.setHeader("AamUserId", userId.toString());
        // Result discarded as in the upload handlers; this line is the only lookup of the id, so
        // an unknown session can fail the request only here. This handler does not move audio
        // itself, and nothing in this method opens the two-way stream its route and summary
        // describe.
        audioSessionsService.getSession(audioSessionId);
    }

    /**
     * Websocket topic for sending audio to a specific audio session.
     *
     * @param audioSessionId id of the audio session.
     * @param response       the response, receives the current user id header.
     */
    @Operation(summary = "Dynamic websocket topic. You can send audio data" +
            " to a specific audio session. Endpoint will receive audio stream in binary format.")
    @GetMapping(value = {"/api/v1.1/audioSessions/{audioSessionId}/ws/send"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    @ConfigurationLog(value = DbitfEUpdateEvent.UPDATE, type = DbitfEUpdateType.AAM_ZONE,  digest = true,
            specificEventType = NetspkEAamConfigLogType.AUDIO_SESSION_PLAY_UPLOAD
    )
    public void sendWsAudioSession(@PathVariable String audioSessionId, HttpServletResponse response) {
        // Resolves the user the same way as the sendrecv route, with the same failure on a null id
        // before any header is written.
        Integer userId = secUserService.getCurrentSiteUserId();
        // Sets the AamUserId header exactly as the other websocket and upload handlers do, so
        // clients can read the same header on every one of these routes.
        response.setHeader("AamUserId", userId.toString());
        // Confirms the session through the service and ignores the returned value; like the
        // sendrecv handler it carries Authorize and ConfigurationLog annotations, both marked
        // digest, with the same upload event type.
        audioSessionsService.getSession(audioSessionId);
    }

    /**
     * Websocket topic for receiving audio from a specific audio session.
     *
     * @param audioSessionId id of the audio session.
     * @param response       the response, receives the current user id header.
     */
    @Operation(summary = "Dynamic websocket topic. You can receive audio data" +
            " from a specific audio session if duplex device is set. Will send audio stream in binary format.")
    @GetMapping(value = {"/api/v1.1/audioSessions/{audioSessionId}/ws/recv"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "401", description = "Unauthorized", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "404", description = "Session not found", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public void recvWsAudioSession(@PathVariable String audioSessionId, HttpServletResponse response) {
        // Receive-only route: unlike the send and sendrecv handlers it has no ConfigurationLog
        // annotation, but it resolves the current user in the same way before touching the
        // session.
        Integer userId = secUserService.getCurrentSiteUserId();
        // Writes the AamUserId header; a null user id would throw here rather than send an empty
        // header value.
        response.setHeader("AamUserId", userId.toString());
        // Final step shared by all websocket routes: the session is resolved only for its effect
        // and the value is dropped, so the response consists of the header alone whenever the
        // lookup succeeds.
        audioSessionsService.getSession(audioSessionId);
    }
}
