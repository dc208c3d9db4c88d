/*
 * Gives the client address of an HTTP request, on the basis that the forwarded headers were
 * applied before this call.
 */
package com.dortedex.aam.admin.util;

import jakarta.servlet.http.HttpServletRequest;

public class RequestUtils {

    /**
     * The forwarded-header filter has already put the X-Forwarded-For client into the remote address.
     */
    public static String getClientIpAddress(HttpServletRequest request) {
        return request.getRemoteAddr();
    }
}
