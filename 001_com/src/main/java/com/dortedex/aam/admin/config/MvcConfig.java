/*
 * Configures Spring MVC for the web application. It sets CORS for all paths from comma-separated
 * properties, adds two handler interceptors, makes JSON the default content type, forwards
 * client-side routes to index.html and adds a form message converter. splitValues turns each CORS
 * property into a trimmed array. addHtmlSecurityHeaders is a static helper that the first
 * interceptor applies to handled responses.
 */
package com.dortedex.aam.admin.config;

import com.dortedex.aam.admin.config.oauth2.CustomFormHttpMessageConverter;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.PathContainer;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.config.annotation.ContentNegotiationConfigurer;
import org.springframework.web.servlet.config.annotation.CorsRegistration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.util.pattern.PathPattern;
import org.springframework.web.util.pattern.PathPatternParser;

/**
 * MVC with CORS configuration
 */
@Configuration
public class MvcConfig implements WebMvcConfigurer {

    /**
     * Each CORS property is a comma-separated list; an empty or blank value yields an empty array
     * through splitValues.
     */
    @Value("${cors.allowedOrigins}")
    private String corsAllowedOrigins;

    @Value("${cors.allowedOriginPatterns}")
    private String corsAllowedOriginPatterns;

    @Value("${cors.allowedHeaders}")
    private String corsAllowedHeaders;

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Applies to every path; with allowCredentials(false), responses never permit credentialed
        // cross-origin requests.
        CorsRegistration registration = registry.addMapping("/**");
        // @formatter:off
        registration
                .allowedOrigins(splitValues(corsAllowedOrigins))
                .allowedOriginPatterns(splitValues(corsAllowedOriginPatterns))
                .allowedHeaders(splitValues(corsAllowedHeaders))
                .allowedMethods(
                        "OPTIONS",
                        "PUT",
                        "DELETE",
                        "GET",
                        "POST",
                        "PATCH"
                )
                .allowCredentials(false);
        // @formatter:on
    }

    @Override
    public void addInterceptors(final InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
                                   ModelAndView modelAndView) {
                // postHandle runs only after a handler returns normally, so a response from a
                // handler that throws does not get these headers here.
                addHtmlSecurityHeaders(response);
            }
        });
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
                // Returning false ends processing: the 400 response written here is all the client
                // gets, and the handler is never called.
                if (request.getHeader("referer") != null && request.getHeader("referer").contains("/api/")) {
                    response.getWriter().write("HTTPS required");
                    response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Static, so it can be called without an MvcConfig instance; the HSTS max-age of 31536000
     * seconds is 365 days.
     */
    public static void addHtmlSecurityHeaders(HttpServletResponse response) {
        // Protection against MIME type sniffing
        response.setHeader("X-Content-Type-Options", "nosniff");
        // To block framing
        response.setHeader("X-Frame-Options", "DENY");
        // To block script and frame load
        response.setHeader("Content-Security-Policy", "script-src 'self'; frame-src 'none'; upgrade-insecure-requests");
        // To block sending the referrer header
        response.setHeader("Referrer-Policy", "no-referrer");
        // To enable HSTS globally
        response.setHeader("Strict-Transport-Security", "max-age=31536000; includeSubDomains");
    }

    @Override
    public void configureContentNegotiation(ContentNegotiationConfigurer configurer) {
        // When a request names no specific media type, JSON is assumed.
        configurer
                .defaultContentType(MediaType.APPLICATION_JSON)
                ;
    }

    @Override
    public void addViewControllers(ViewControllerRegistry registry) {
        String viewName = "forward:/index.html";

        // Forward any request without file to index.html
        registry.addViewController("/").setViewName(viewName);
        // Last segment must not contain a dot, so files are not matched
        String endPattern = "/{y:[\\w\\- ]+}";
        // The segment class allows only word characters, hyphens and spaces, so /zones matches,
        // while /main.js, with its dot, is left to static file handling.
        registry.addViewController(endPattern).setViewName(viewName);
        registry.addViewController(endPattern + "/").setViewName(viewName);
        // Set maximum number of allowed "/"
        for (int i = 0; i <= 15; i++) {
            // The first segment must not begin with api, oauth, vapix, swagger-ui or springwolf;
            // the lookahead checks only the start, so /apiary/x is excluded too. With i = 2 the
            // pattern is the first segment, two wildcard segments, then endPattern, which matches
            // /zones/5/volumes/edit. Running i from 0 to 15 covers paths of 2 to 17 segments, each
            // also with a trailing slash.
            String pattern = "/{x:(?!api|oauth|vapix|swagger-ui|springwolf).*}" + "/*".repeat(i) + endPattern;
            registry.addViewController(pattern).setViewName(viewName);
            registry.addViewController(pattern + "/").setViewName(viewName);
        }
    }

    @Override
    public void configureMessageConverters(List<HttpMessageConverter<?>> messageConverters) {
        // Appends the custom form converter to the list Spring supplies to this configurer.
        messageConverters.add(new CustomFormHttpMessageConverter());
    }

    public static String[] splitValues(String str) {
        // Example: " a, ,b " gives ["a", "b"]; blank pieces are dropped, and null or
        // whitespace-only input gives an empty array.
        if (str == null || "".equals(str.trim())) {
            return new String[0];
        }
        String[] split = str.split(",");
        List<String> cleanedValues = new ArrayList<>();
        for (String string : split) {
            string = string.trim();
            if (!"".equals(string)) {
                cleanedValues.add(string);
            }
        }
        return cleanedValues.toArray(new String[cleanedValues.size()]);
    }

    /**
     * A standalone entry point that prints whether sample paths match negative-lookahead patterns,
     * under AntPathMatcher and under PathPatternParser.
     */
    public static void main(String[] args) {
        boolean match = new AntPathMatcher().match("/{x:^(?!api)(?!oauth).*$}", "/api");
        System.out.println(match);
        match = new AntPathMatcher().match("/{x:^(?!api)(?!oauth).*$}", "/oauth");
        System.out.println(match);
        match = new AntPathMatcher().match("/{x:^(?!api)(?!oauth).*$}", "/other");
        System.out.println(match);
        match = new AntPathMatcher().match("/{x:^(?!api)(?!oauth).*}/**", "/other/foo/bar/index.html");
        System.out.println(match);

        System.out.println("Trying PathPattern:");
        PathPatternParser parser = new PathPatternParser();
        PathPattern pattern = parser.parse("/{x:(?!test).*}/{*y}");
        PathContainer pathContainer = PathContainer.parsePath("/test/project/other/spring");
        PathContainer pathContainer2 = PathContainer.parsePath("/atest/project/other/spring");
        System.out.println(pattern.matches(pathContainer));
        System.out.println(pattern.matches(pathContainer2));
    }
}
