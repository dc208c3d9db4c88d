package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.ExceptionMessage;

import java.sql.SQLException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Answers 409 when a PostgreSQL integrity constraint (SQL state class 23) caused the exception, as the
 * handler does for DataIntegrityViolationException; null for any other exception.
 */
public class PostgresAxisEntityDecider2 {

    public ResponseEntity<AxisErrorResponse> decide(RuntimeException ex) {
        for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
            if (cause instanceof SQLException sqlException && sqlException.getSQLState() != null
                    && sqlException.getSQLState().startsWith("23")) {
                String message = ExceptionMessage.getCombinedMessage("Data violate a database constraint", ex);
                return new ResponseEntity<>(new AxisErrorResponse(message, HttpStatus.CONFLICT), HttpStatus.CONFLICT);
            }
        }
        return null;
    }
}
