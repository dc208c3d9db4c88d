/*
 * Hides the public API when it is switched off in global settings. Requests under /api/v1 or
 * /api/serverInfo get a 404 while the site API setting is disabled. Every other request, including
 * the Swagger docs under /api/docs, passes down the chain unchanged.
 */
package com.dortedex.aam.admin.filter;

import com.dortedex.aam.admin.service.GlobalSettingsService;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

/**
 * Order 99 places this filter after filters with lower order values in the chain.
 */
@Component
@Order(99)
public class EndpointsAvailabilityFilter implements Filter {

    private static final String PUBLIC_API_PREFIX = "/api/v1";
    private static final String PUBLIC_API_PREFIX_SERVER_INFO = "/api/serverInfo";
    private static final String SWAGGER_PREFIX = "/api/docs";

    private final GlobalSettingsService globalSettingsService;

    public EndpointsAvailabilityFilter(GlobalSettingsService globalSettingsService) {
        this.globalSettingsService = globalSettingsService;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException {
        if (isPublicApiRequest(request)) {
            boolean publicApiEnabled = globalSettingsService.getSiteApi().getEnabled();
            if (!publicApiEnabled) {
                if (response instanceof HttpServletResponse httpServletResponse) {
                    // Sends 404 with a hint message and returns before chain.doFilter, so no later
                    // filter or controller sees the request.
                    httpServletResponse.sendError(HttpStatus.NOT_FOUND.value(), "Public api is disabled. You can enable it from the GUI.");
                    return;
                } else {
                    throw new IllegalStateException("Unknown response type");
                }
            }
        }
        chain.doFilter(request, response);
    }

    private boolean isPublicApiRequest(ServletRequest request) {
        String uri = ((HttpServletRequest) request).getRequestURI();
        // The Swagger check runs first, so /api/docs/... is never blocked, while /api/v1/sites or
        // /api/serverInfo are.
        return uri != null
                && !uri.startsWith(SWAGGER_PREFIX)
                && (uri.startsWith(PUBLIC_API_PREFIX) || uri.startsWith(PUBLIC_API_PREFIX_SERVER_INFO));
    }
}
