/*
 * Writes form bodies through the parent converter, then strips the charset parameter from the
 * Content-Type header the parent set. Any other parameters, such as a multipart boundary, are
 * kept.
 */
package com.dortedex.aam.admin.config.oauth2;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.support.AllEncompassingFormHttpMessageConverter;
import org.springframework.lang.Nullable;
import org.springframework.util.MultiValueMap;

/**
 * Form message converter that writes the form like its parent and then removes the charset parameter
 * from the request content type.
 *
 * <p>Method {@link #write(MultiValueMap, MediaType, HttpOutputMessage)} removes charset from request headers.
 */
public class CustomFormHttpMessageConverter extends AllEncompassingFormHttpMessageConverter {

    @Override
    public void write(MultiValueMap<String, ?> map, @Nullable MediaType contentType, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        // The parent chooses and sets the final content type, so the header is read back only
        // after it has written.
        super.write(map, contentType, outputMessage);
        HttpHeaders headers = outputMessage.getHeaders();
        MediaType mediaType = headers.getContentType();
        // A missing content type, or one with no parameters, is left unchanged.
        if (Objects.nonNull(mediaType) && mediaType.getParameters().size() > 0) {
            Map<String, String> filteredParams = mediaType.getParameters()
                    .entrySet()
                    .stream()
                    .filter(entry -> !entry.getKey().equals("charset"))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            // Builds a copy from the remaining parameters, so
            // application/x-www-form-urlencoded;charset=UTF-8 is rewritten as
            // application/x-www-form-urlencoded.
            headers.setContentType(new MediaType(mediaType, filteredParams));
        }

    }
}
