/*
 * Servlet filter ordered first among ordered filters that, once per request, adds the HTML
 * security headers from MvcConfig to the response and then continues the chain.
 */
package com.dortedex.aam.admin.config;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(1)
public class HttpHeadersFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response,
                                    final FilterChain filterChain) throws ServletException, IOException {
        // Headers are set before the chain runs because once downstream code commits the response,
        // later header changes are ignored.
        MvcConfig.addHtmlSecurityHeaders(response);
        filterChain.doFilter(request, response);
    }
}
