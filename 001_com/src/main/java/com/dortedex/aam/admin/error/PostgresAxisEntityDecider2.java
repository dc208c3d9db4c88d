/*
 * Walks an exception's cause chain to the first SQLException that carries a SQLSTATE. It maps that
 * state to an HTTP error response whose message combines a fixed prefix with the cause; in every
 * other case it returns null.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.ExceptionMessage;

import java.sql.SQLException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Turns a PostgreSQL error found in an exception's cause chain into a response by its SQLSTATE class:
 * integrity constraint violations (23) are conflicts, data exceptions (22) are bad requests.
 */
public class PostgresAxisEntityDecider2 {

    /**
     * @return the response, or null when no PostgreSQL error of these classes is in the cause chain
     */
    public ResponseEntity<AxisErrorResponse> decide(RuntimeException ex) {
        // The loop ends at the end of the chain or at a throwable that reports itself as its own
        // cause, so a self-referencing cause cannot loop forever.
        for (Throwable cause = ex; cause != null && cause.getCause() != cause; cause = cause.getCause()) {
            if (cause instanceof SQLException sqlException && sqlException.getSQLState() != null) {
                String state = sqlException.getSQLState();
                // Only the two-character class counts. For example, 23505 starts with 23 and gives
                // CONFLICT, 22001 gives BAD_REQUEST, and 42P01 gives null.
                HttpStatus status = state.startsWith("23") ? HttpStatus.CONFLICT : state.startsWith("22") ? HttpStatus.BAD_REQUEST : null;
                // The first SQLException with a state decides the result. A state of another class
                // ends the search with null instead of looking further down the chain.
                if (status == null) {
                    return null;
                }
                return new ResponseEntity<>(new AxisErrorResponse(ExceptionMessage.getCombinedMessage("Database error. ", cause), status), status);
            }
        }
        return null;
    }
}
