/*
 * Builds the OpenAPI documentation for the service. The class-level annotations supply the default
 * info block, the listed servers and an OAuth2 password-flow scheme. The beans split endpoints
 * into documentation groups by path: the v1.0 group runs a customizer that swaps in a v1.0 info
 * block, the v1.1 group keeps the annotation's info, and the Web API group exists only when a
 * build property allows it. customOpenAPI adds a bearer HTTP scheme and a document-wide
 * requirement for it, so both declared schemes appear in the published documents.
 */
package com.dortedex.aam.admin.config;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.info.Info;
import io.swagger.v3.oas.annotations.security.OAuthFlow;
import io.swagger.v3.oas.annotations.security.OAuthFlows;
import io.swagger.v3.oas.annotations.security.SecurityScheme;
import io.swagger.v3.oas.annotations.servers.Server;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.security.SecurityRequirement;

import lombok.extern.slf4j.Slf4j;

import org.springdoc.core.customizers.OpenApiCustomizer;
import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.info.BuildProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The v1.0 text in DescriptionCustomizerV10 repeats this description with only the 1.0 changelog
 * entry, so any wording change has to be made in both places.
 */
@Slf4j
@Configuration
@OpenAPIDefinition(
        info = @Info(
                title = "AXIS Audio Manager Pro API",
                version = "v1.1",
                description = """
                        AXIS Audio Manager Pro is a software for managing larger more advanced audio
                        sites. It offers central control, zone management, scheduling, system health
                        monitoring, realtime configuration and much more. This API enables
                        programmatic interaction with an existing AXIS Audio Manager Pro
                        installation. Using the API it is for example possible to start playback of
                        an audio file or silence whole or parts of the site. To use the API, you
                        need to first enable it in the System settings>API access section in the
                        AXIS Audio Manager Pro interface. Once enabled, clients can authenticate
                        using the Digest Authentication method and the username and password
                        specified in System settings.


                        ### Changelog:
                            * 1.0 - First version
                            * 1.1 - Added listening sessions and volume controllers, websocket
                                    to listen for events, and additional audio session types"""
        ),
        servers = {
                @Server(url = "http://localhost:8992"),
                @Server(url = "http://localhost:8080")
        }
)

@SecurityScheme(
        type = SecuritySchemeType.OAUTH2,
        name = "access_token",
        scheme = "custom",
        in = SecuritySchemeIn.HEADER,
        flows = @OAuthFlows(
                password = @OAuthFlow(tokenUrl = "/oauth/token", scopes = { })
        )
)
public class OpenApiConfig {

    // Injected build metadata; only webApiV1 reads it, to decide whether the Web API group is
    // published.
    private final BuildProperties buildProperties;

    public OpenApiConfig(BuildProperties buildProperties) {
        this.buildProperties = buildProperties;
    }

    @Bean
    public GroupedOpenApi apiV1() {
        // "/api/serverInfo" is matched by both this group and the v1.1 group, so it appears in
        // each document.
        String[] paths = {"/api/v1.0/**", "/api/serverInfo"};
        // The customizer added here changes only this group's document, so v1.0 readers see
        // version v1.0 instead of the annotation's v1.1.
        return GroupedOpenApi.builder().group("OpAPI v1.0").displayName("Operational API Version 1.0")
                .addOpenApiCustomizer(new DescriptionCustomizerV10())
                .pathsToMatch(paths)
                .build();
    }

    @Bean
    public GroupedOpenApi apiV11() {
        String[] paths = {"/api/v1.1/**", "/api/serverInfo"};
        return GroupedOpenApi.builder().group("OpAPI v1.1").displayName("Operational API Version 1.1")
                .pathsToMatch(paths)
                .build();
    }

    // apiV1 creates this inner class, which builds a fresh Info carrying only title, version and
    // description. It sets that Info over whatever the document had, so no other info field from
    // the annotation reaches the v1.0 document.
    protected class DescriptionCustomizerV10 implements OpenApiCustomizer {
        @Override
        public void customise(OpenAPI openApi) {
            // Custom description
            io.swagger.v3.oas.models.info.Info info = new io.swagger.v3.oas.models.info.Info();
            info.setDescription("AXIS Audio Manager Pro is a software for managing larger more advanced audio\nsites. It offers central control, zone management, scheduling, system health\nmonitoring, realtime configuration and much more. This API enables\nprogrammatic interaction with an existing AXIS Audio Manager Pro\ninstallation. Using the API it is for example possible to start playback of\nan audio file or silence whole or parts of the site. To use the API, you\nneed to first enable it in the System settings>API access section in the\nAXIS Audio Manager Pro interface. Once enabled, clients can authenticate\nusing the Digest Authentication method and the username and password\nspecified in System settings.\n\n\n### Changelog:\n    * 1.0 - First version");
            info.setTitle("AXIS Audio Manager Pro API");
            info.setVersion("v1.0");
            openApi.setInfo(info);
        }
    }

    @Bean
    public GroupedOpenApi webApiV1() {
        // The group is dropped only when the build property aampfreezeint equals exactly "rel".
        // Because get returns null for an absent key, the null checks come first, and missing
        // build info or a missing key keeps the group.
        if (buildProperties != null && buildProperties.get("aampfreezeint") != null && buildProperties.get("aampfreezeint").equals("rel")) {
            return null;
        } else {
            String[] paths = {"/webapi/v1/**"};
            return GroupedOpenApi
                    .builder()
                    .group("v1")
                    .displayName("Web API")
                    .pathsToMatch(paths)
                    .build();
        }
    }

    @Bean
    public OpenAPI customOpenAPI() {
        // The requirement and the component are tied together by this key. Both must use the same
        // string, or the requirement points at an undefined scheme.
        final String securitySchemeName = "authorization_header_bearer";
        SecurityRequirement securityRequirement = new SecurityRequirement().addList(securitySchemeName);
        // Type HTTP with scheme "bearer" documents a plain Authorization: Bearer header. It is
        // separate from the OAuth2 password-flow scheme named access_token that is declared on the
        // class.
        io.swagger.v3.oas.models.security.SecurityScheme securityScheme =
                new io.swagger.v3.oas.models.security.SecurityScheme()
                        .name("Bearer token to access protected resources")
                        .type(io.swagger.v3.oas.models.security.SecurityScheme.Type.HTTP)
                        .scheme("bearer");

        Components components = new Components()
                .addSecuritySchemes(securitySchemeName, securityScheme);

        // Adding the requirement at the top level applies it to every operation in the documents,
        // unless an operation declares its own.
        return new OpenAPI()
                .addSecurityItem(securityRequirement)
                .components(components);
    }
}
