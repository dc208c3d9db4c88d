/*
 * Maps exceptions thrown by controllers to AxisErrorResponse bodies and HTTP statuses, as Spring
 * MVC controller advice extending ResponseEntityExceptionHandler. Dedicated handlers cover missing
 * entities (410), integrity violations (409), ResponseStatusException (its own status) and bean
 * validation failures. The RuntimeException handler takes what is left: it passes prebuilt
 * AxisErrorException responses through, then asks the decider, and otherwise falls back to 503 or
 * 400. Two prepareValidationErrorResponse overloads turn request-body and method-constraint
 * failures into per-field error entries. Every handler except the AxisErrorException and decider
 * branches logs through logRichError.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.ExceptionMessage;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;
import cz.nn.common.spring.web.error.ReasonType;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityNotFoundException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.TypeMismatchException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

@ControllerAdvice
public class CustomResponseEntityExceptionHandler extends ResponseEntityExceptionHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomResponseEntityExceptionHandler.class);
    /**
     * Created directly rather than injected; it is consulted only for RuntimeExceptions that are
     * not already AxisErrorException.
     */
    private final PostgresAxisEntityDecider2 responseEntityDecider = new PostgresAxisEntityDecider2();

    @ExceptionHandler(EntityNotFoundException.class)
    protected ResponseEntity<AxisErrorResponse> handleEntityNotFoundException(EntityNotFoundException ex, WebRequest request) {
        String message = ExceptionMessage.getCombinedMessage("Not found entity with given id", ex);
        // Missing entities answer 410 Gone rather than 404, with the combined message in the body.
        AxisErrorResponse responseError = new AxisErrorResponse(message, HttpStatus.GONE.value());
        logRichError(ex, responseError, request);
        return new ResponseEntity(responseError, HttpStatus.GONE);
    }

    @ExceptionHandler({DataIntegrityViolationException.class})
    protected ResponseEntity<AxisErrorResponse> handleDataIntegrityViolationException(DataIntegrityViolationException ex, WebRequest request) {
        // One body text covers duplicate keys, null mandatory columns and unknown association ids,
        // all mapped to 409 Conflict.
        String message = ExceptionMessage.getCombinedMessage("Data with given identifier already exist or trying to insert null value into mandatory column or used nonexisting association id", ex);
        AxisErrorResponse responseError = new AxisErrorResponse(message, HttpStatus.CONFLICT.value());
        logRichError(ex, responseError, request);
        return new ResponseEntity(responseError, HttpStatus.CONFLICT);
    }

    @ExceptionHandler({ResponseStatusException.class})
    protected ResponseEntity<AxisErrorResponse> handleResponseStatusException(ResponseStatusException ex, WebRequest request) {
        // A fresh random UUID is the base text, so each reply carries a distinct token that also
        // appears in the logged response; the status is taken from the exception.
        String message = ExceptionMessage.getCombinedMessage(UUID.randomUUID().toString(), ex);
        AxisErrorResponse responseError = new AxisErrorResponse(message, ex.getStatusCode().value());
        logRichError(ex, responseError, request);
        return new ResponseEntity(responseError, ex.getStatusCode());
    }

    @Override
    protected ResponseEntity<Object> handleTypeMismatch(TypeMismatchException ex, HttpHeaders headers, HttpStatusCode status, WebRequest request) {
        // The logged response keeps the exception message when there is one, but the returned body
        // is built separately with only the generic text, using the status Spring passed in.
        AxisErrorResponse responseError = new AxisErrorResponse(ex.getMessage() != null ? ex.getMessage() : "Illegal input paramater", status.value());
        logRichError(ex, responseError, request);
        return new ResponseEntity(new AxisErrorResponse("Illegal input paramater", status.value()), status);
    }

    /**
     * Catches any RuntimeException that no more specific handler here claims, because Spring picks
     * the closest matching exception type.
     */
    @ExceptionHandler({RuntimeException.class})
    protected ResponseEntity<AxisErrorResponse> handleException(RuntimeException ex, WebRequest request) {
        // Prebuilt errors pass through unlogged, with the status read back from the error code;
        // for example, code 404 gives 404 Not Found, and a code that is not a known HttpStatus
        // makes valueOf throw.
        if (ex instanceof AxisErrorException) {
            AxisErrorException axisErrorException = (AxisErrorException) ex;
            HttpStatus httpStatus = HttpStatus.valueOf(((AxisErrorException) ex).getAxisErrorResponse().getError().getCode());
            return new ResponseEntity(axisErrorException.getAxisErrorResponse(), httpStatus);
        }
        // A non-null result is returned as is after a plain log entry; null means the decider did
        // not recognise the exception.
        ResponseEntity<AxisErrorResponse> decide = this.responseEntityDecider.decide(ex);
        if (decide != null) {
            LOGGER.error("Exception occured", ex);
            return decide;
        }
        String message = ExceptionMessage.getCombinedMessage("Unknown exception occured. ", ex);
        HttpStatus status = HttpStatus.SERVICE_UNAVAILABLE;
        // walk the cause chain down to the root cause
        Throwable rootCause = ex;
        // The second test stops at a throwable that is its own cause, which would otherwise loop
        // forever.
        while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
            rootCause = rootCause.getCause();
        }
        // Only the root cause decides: a RuntimeException wrapping an IllegalArgumentException
        // gives 400, and anything else stays 503.
        if (rootCause instanceof IllegalArgumentException) {
            status = HttpStatus.BAD_REQUEST;
        }

        AxisErrorResponse responseError = new AxisErrorResponse(message, status);
        logRichError(ex, responseError, request);
        // The log gets the combined message, while the client sees only the fixed text.
        return new ResponseEntity(new AxisErrorResponse("Unknown exception occured. ", status), status);
    }

    @ExceptionHandler({ConstraintViolationException.class})
    public ResponseEntity<Object> handleConstraintViolation(ConstraintViolationException ex, WebRequest request) {
        AxisErrorResponse responseError = this.prepareValidationErrorResponse(ex);
        logRichError(ex, responseError, request);
        // The status follows the error code, which is 400 unless a violation message set another
        // code through its httpErrorStatus prefix.
        return new ResponseEntity(responseError, HttpStatus.valueOf(responseError.getError().getCode().intValue()));
    }

    @Override
    protected ResponseEntity<Object> handleMethodArgumentNotValid(MethodArgumentNotValidException ex, HttpHeaders headers, HttpStatusCode status, WebRequest request) {
        AxisErrorResponse responseError = this.prepareValidationErrorResponse(ex);
        logRichError(ex, responseError, request);
        // Body-validation failures always reply 400, whatever status Spring supplied.
        return new ResponseEntity(responseError, HttpStatus.BAD_REQUEST);
    }

    /**
     * Builds a 400 REQUEST_DATA_INVALID response with one INVALID_DATA entry per binding error;
     * non-null rejected values become message params in error order, so there can be fewer params
     * than entries.
     */
    private AxisErrorResponse prepareValidationErrorResponse(MethodArgumentNotValidException ex) {
        AxisErrorResponse responseError = new AxisErrorResponse(GeneralExceptionCodes.REQUEST_DATA_INVALID.getMessage(), HttpStatus.BAD_REQUEST);
        responseError.getError().setMessageKey(GeneralExceptionCodes.REQUEST_DATA_INVALID.getKey());
        BindingResult result = ex.getBindingResult();
        List<String> outerMsgParams = new ArrayList();
        result.getAllErrors().forEach(fieldError -> {
            // FieldError is a subtype of ObjectError, so it must be tested first; the else branch
            // then catches only object-level errors, which are recorded with a null field.
            if (fieldError instanceof FieldError) {
                if (((FieldError)fieldError).getRejectedValue() != null) {
                    outerMsgParams.add(((FieldError)fieldError).getRejectedValue().toString());
                }

                responseError.getError().addDataFieldError(((FieldError)fieldError).getField(), ReasonType.INVALID_DATA.name(), fieldError.getDefaultMessage());
            } else if (fieldError instanceof ObjectError) {
                responseError.getError().addDataFieldError((String)null, ReasonType.INVALID_DATA.name(), fieldError.getDefaultMessage());
            }

        });
        responseError.getError().setMessageParams(outerMsgParams);
        return responseError;
    }

    private AxisErrorResponse prepareValidationErrorResponse(ConstraintViolationException ex) {
        AxisErrorResponse responseError = new AxisErrorResponse(GeneralExceptionCodes.REQUEST_DATA_INVALID.getMessage(), HttpStatus.BAD_REQUEST);
        responseError.getError().setMessageKey(GeneralExceptionCodes.REQUEST_DATA_INVALID.getKey());
        Set<ConstraintViolation<?>> constraintViolations = ex.getConstraintViolations();
        List<String> outerMsgParams = new ArrayList();
        constraintViolations.forEach((error) -> {
            if (error.getInvalidValue() != null) {
                outerMsgParams.add(error.getInvalidValue().toString());
            }
            responseError.getError().addDataFieldError(error.getPropertyPath().toString(), ReasonType.INVALID_DATA.name(), error.getMessage());
            // A message such as "<httpErrorStatus=409>..." sets the error code to 409. With
            // several such violations, the last one iterated wins, and the order of a Set is not
            // fixed. Text between the markers that is not an integer makes Integer.valueOf throw.
            if (error.getMessage().startsWith("<httpErrorStatus=")) {
                Integer errorCode = Integer.valueOf(StringUtils.substringBetween(error.getMessage(), "<httpErrorStatus=", ">"));
                responseError.getError().setCode(errorCode);
            }

        });
        responseError.getError().setMessageParams(outerMsgParams);
        return responseError;
    }

    /**
     * Adds tab-indented Method and Request URI lines, such as Method: GET, only when the request
     * is a servlet request with a non-null HttpServletRequest; otherwise the prefix is a lone
     * newline.
     */
    private static void logRichError(Exception ex, AxisErrorResponse responseError, WebRequest request) {
        String message = "\n";
        if (request instanceof ServletWebRequest) {
            ServletWebRequest servletWebRequest = (ServletWebRequest)request;
            HttpServletRequest httpServletRequest = servletWebRequest.getRequest();
            if (httpServletRequest != null) {
                message = message + "\tMethod: ";
                message = message + httpServletRequest.getMethod();
                message = message + "\n";
                message = message + "\tRequest URI: ";
                message = message + httpServletRequest.getRequestURI();
                message = message + "\n";
            }
        }

        // The exception is passed as the last argument so SLF4J logs its stack trace; the response
        // is rendered through its toString.
        LOGGER.error("Exception occured: " + message + "\t" + responseError, ex);
    }
}
