/*
 * Lists error codes for audio sources and their zone assignments, playlists and sessions, each
 * holding a message template exposed through getMessage as the ExceptionCodes contract requires.
 * Placeholders are filled by position by whoever raises the error.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ExceptionCodes;

public enum SourceExceptionCodes implements ExceptionCodes {

    AXIS_AAM_INTERNAL_PRIORITY_RENUMBER_FAILED("Zone sources internal priority renumbering failed."),
    AXIS_AAM_MANY_PROP_SOURCES("found too many prop sources for talkback dev source id: [{0}]"),
    /**
     * Unlike the renumbering failure above, this text asks the client to try again, so it reports
     * a retryable state after priorities were renumbered.
     */
    AXIS_AAM_PRIORITIES_RENUMBERED("Zone source priorities has been renumbered. Please try once again."),
    AXIS_AAM_SOURCEZONE_ASSIGN_FAILED("Assigning source to zone(s) has to be done via other endpoint. See documentation."),
    AXIS_AAM_SOURCE_NOT_FOUND("Source [{0}] not found"),
    AXIS_AAM_MANY_SOURCES_ASSIGNED("Too many sources assigned to a zone."),
    /**
     * Expects the prop id as argument zero and the dev source id as argument one.
     */
    AXIS_AAM_SESSION_NOT_FOUND("session for propId: [{0}] and devSourceId: [{1}] not found "),
    AXIS_AAM_RTP_PAYLOAD_NOT_BELONGS_TO_SOURCE("RTP source payload type with id [{0}] doesnt belong to stream source [{1}]"),
    AXIS_AAM_PARENT_SOURCE_NOT_RTP("Parent source type is not RTP"),
    AXIS_AAM_SOURCE_NOT_PLAYLIST("source [{0}] is not a playlist"),
    AXIS_AAM_ITEM_NOT_PART_OF_SOURCE("Item [{0}] is not a part of source [{1}]"),
    AXIS_AAM_API_SESSION_PLAYING("Session is still playing."),
    AXIS_AAM_LIBRARY_ITEM_NOT_FOUND("Library item [{0}] does not exists"),
    AXIS_AAM_WEB_SOURCE_NOT_FOUND("Web source [{0}] not found");

    private final String message;

    SourceExceptionCodes(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
