/*
 * Checks an uploaded file array in three steps: the null rule, then that the count lies within
 * min() and max() inclusive, then that every file name ends with one of supportedSuffixes(). A
 * count failure keeps the annotation's default message. A type failure replaces that message with
 * one that carries an HTTP 415 status marker and the suffix list.
 */
package com.dortedex.aam.admin.validation.validator;

import com.dortedex.aam.admin.validation.annotation.MultipartFiles;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.http.HttpStatus;
import org.springframework.web.multipart.MultipartFile;

public class MultipartFileValidator implements ConstraintValidator<MultipartFiles, MultipartFile[]> {
    private MultipartFiles constraintAnnotation;

    @Override
    public void initialize(MultipartFiles constraintAnnotation) {
        this.constraintAnnotation = constraintAnnotation;
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    /**
     * @param value an array of Multipart objects, which are to be validated
     * @return {@code true} if the number and types of the multipart files sent with the request are valid
     */
    @Override
    public boolean isValid(MultipartFile[] value, ConstraintValidatorContext context) {
        // Null fails when required() is true and passes otherwise. An empty array is not null and
        // goes on to the count check, so with the default min of 1 it fails.
        if(constraintAnnotation.required() && value == null)
            return false;
        if(value == null)
            return true;
        boolean valid = (value.length >= constraintAnnotation.min() && value.length <= constraintAnnotation.max());
        if(valid) {
            List<String> types = Arrays.asList(constraintAnnotation.supportedSuffixes());
            for(MultipartFile file : value) {
                // AtomicBoolean lets the lambda set the flag. A file whose original name is null
                // never matches, and an empty suffix list makes every file fail.
                AtomicBoolean validType = new AtomicBoolean(false);
                types.forEach(suffix -> {
                    if (file.getOriginalFilename() != null && file.getOriginalFilename().endsWith(suffix))
                        validType.set(true);
                });
                if (!validType.get()) {
                    valid = validType.get();
                    // The default violation is disabled so that only the custom message is
                    // reported, and the method returns at the first bad file. For example, with
                    // suffixes .a and .b, a file named x.c gives "<httpErrorStatus=415> ...
                    // Supported file types: [.a, .b]".
                    context.disableDefaultConstraintViolation();
                    HttpStatus status = HttpStatus.UNSUPPORTED_MEDIA_TYPE;
                    context.buildConstraintViolationWithTemplate(
                            MessageFormat.format("<httpErrorStatus={0}> Invalid type of one or more files! Supported file types: {1}",
                                    status.value(), types)).addConstraintViolation();
                    return valid;
                }
            }
        }
        return valid;
    }
}
