/*
 * Exposes account management for secUsers as REST endpoints under /webapi/v1/secusers, and the
 * whole class is marked deprecated. Each handler binds path, query or JSON body values, makes one
 * call on the injected SecUserService, and then either wraps the result in PagedListWrapper or
 * SingleWrapper or returns nothing with a fixed status. The "separate" routes form a create, read,
 * update and delete set keyed by an integer user id. The "global" and "customization" routes take
 * no id, so the service decides which account they touch. The controller keeps no state of its own
 * apart from the service reference.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.secuser;

import static org.springframework.http.HttpStatus.NO_CONTENT;
import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.api.json.SecUserGlobalJson;
import com.dortedex.aam.admin.api.json.SecUserJson;
import com.dortedex.aam.admin.api.json.UserCustomization;
import com.dortedex.aam.admin.service.SecUserService;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.page.PagedListWrapper;
import cz.nn.common.spring.web.page.SingleWrapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * SecUser resource provides management about account, by which
 * speaker signs up to server.
 */
@Tag(name = "SecUser", description = "SecUser resource provides management about account by which speaker signs up to server")
@RestController
@RequestMapping("/webapi/v1/secusers")
@Deprecated
public class SecUserController {

    private final SecUserService secUserService;

    /**
     * Constructor.
     *
     * @param secUserService Effective implementation for service.
     */
    public SecUserController(final SecUserService secUserService) {
        this.secUserService = secUserService;
    }

    /**
     * Get all separate secUsers.
     *
     * @param pageable Pageable object
     * @param query    Any Query, not mandatory
     * @return {@link PagedListWrapper} of {@link SecUserJson} objects.
     */
    @GetMapping(value = "separate", produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "Get all secUsers", description = "A GET request for listing all of the separate secUsers.")
    public PagedListWrapper<SecUserJson> getSecUsers(
            @PageableDefault(sort = "name") final Pageable pageable,
            @RequestParam(value = "query", required = false) final String query) {
        // With no request parameters, @PageableDefault gives page 0 of size 10, sorted by name in
        // ascending order. A client sending ?page=2&size=5&query=abc gets the third page of five
        // entries, and the query is passed on unchanged. When the query is omitted, it reaches the
        // service as null.
        final Page<SecUserJson> users = secUserService.getSecUsers(pageable, query);
        return new PagedListWrapper<>(users);
    }

    /**
     * Get a separate secUser.
     *
     * @param userId id of secUser
     * @return {@link SingleWrapper} with secUser
     */
    @GetMapping(value = "separate/{userId}", produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "Get secUser", description = "A GET request for the separate secUser.")
    public SingleWrapper<SecUserJson> getSecUser(@Parameter(description = "ID of secUser") @PathVariable final Integer userId) {
        // Spring converts the path segment to Integer before this line runs, so a non-numeric id
        // fails in binding. What happens for an id that does not exist is left to the service.
        final SecUserJson user = secUserService.getSecUser(userId);
        return new SingleWrapper<>(user);
    }

    /**
     * Delete a separate secUser.
     *
     * @param userId Id of user to be deleted
     */
    @DeleteMapping("separate/{userId}")
    @Operation(summary = "Delete secUser", description = "A DELETE request for deleting separate secUser.")
    @ResponseStatus(NO_CONTENT)
    public void deleteSecUser(
            @PathVariable final Integer userId) {
        // The method returns nothing, so the @ResponseStatus above makes a successful delete
        // answer 204 with an empty body. An exception from the service replaces that status.
        secUserService.deleteSecUser(userId);
    }

    /**
     * Update a secUser.
     *
     * @param userId id of secUser
     * @param secUserJson     Object to be updated
     */
    @PutMapping(value = "separate/{userId}", consumes = APPLICATION_JSON_VALUE)
    @Operation(summary = "Update secUser", description = "A PUT request for updating separate secUser.")
    @ResponseStatus(NO_CONTENT)
    public void updateSecUser(
            @Parameter(description = "ID of secUser") @PathVariable final Integer userId, @RequestBody final SecUserJson secUserJson) {
        // The path id and the body are passed to the service separately. Whether the path or any
        // id inside SecUserJson decides the target record is settled in the service, not here.
        secUserService.updateSecUser(userId, secUserJson);
    }

    /**
     * Creates a separate account from the request body. The response carries the object the
     * service returns, not the submitted body.
     */
    @PostMapping(value = "separate", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @Operation(summary = "Create secUser", description = "A POST request for creating separate secUser.")
    public ResponseEntity<SingleWrapper<SecUserJson>> createSecUser(@RequestBody final SecUserJson secUserJson) {
        final SecUserJson createdSecUserJson = secUserService.createSeparateSecUser(secUserJson);
        // Setting CREATED on the ResponseEntity gives status 201 together with the wrapped body,
        // whereas the other write handlers return void with 204.
        return new ResponseEntity<>(new SingleWrapper<>(createdSecUserJson), HttpStatus.CREATED);
    }

    @PutMapping(value = "global", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(NO_CONTENT)
    @Operation(
            summary = "Update secUser",
            description = "A PUT request for updating a pre-created global account, especially password.")
    @ApiResponses({
            @ApiResponse(responseCode = "204", description = "No content"),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized",
                    content =
                    @Content(
                            schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public void updateGlobalUser(
            @RequestBody final SecUserGlobalJson secUserJson) {
        secUserService.updateGlobalSecUser(secUserJson);
    }

    /**
     * Applies UserCustomization to the current user's account. This calls the one-argument
     * updateSecUser overload, which differs from the (id, SecUserJson) overload used by the
     * separate PUT, so keep the two apart when changing either.
     */
    @PutMapping(value = "customization", consumes = APPLICATION_JSON_VALUE)
    @ResponseStatus(NO_CONTENT)
    @Operation(
            summary = "Customize secUser",
            description = "A PUT request to customize current user")
    @ApiResponses({
            @ApiResponse(responseCode = "204", description = "No content"),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized",
                    content =
                    @Content(
                            schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public void updateCurrentSecUser(
            @RequestBody final UserCustomization userCustomization) {
        secUserService.updateSecUser(userCustomization);
    }

    @GetMapping(value = "customization", produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @Operation(
            summary = "Get current secUser",
            description = "A GET request to get current secUser customization options")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized",
                    content =
                    @Content(
                            schema = @Schema(type = "object", implementation = AxisErrorResponse.class)))
    })
    public SingleWrapper<UserCustomization> getCurrentSecUserCustom() {
        final UserCustomization userCustomization = secUserService.getSecUserCustomization();
        return new SingleWrapper<>(userCustomization);
    }

}
