/*
 * Wraps a page of results that the caller has already fetched into an HTTP response. It copies the
 * page's counts and the paged model's navigation links into headers, so clients can page without
 * reading the body. It keeps no state: the caller supplies the status, the request's pageable, the
 * page and the links built for it.
 */
package com.dortedex.aam.admin.publicapi;

import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.hateoas.Link;
import org.springframework.hateoas.PagedModel;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class ResponseHandler {

    /**
     * The page as body, with Pagination-Count (total items), Pagination-Page (page number),
     * Pagination-Limit (page size) and a Link header of the paged model's links, e.g.
     * {@code <http://localhost/webapi/v1/devices?page=0&size=1&sort=name,asc>;rel="first"}.
     */
    public <T> ResponseEntity<Page<T>> addPaginationHeaders(HttpStatus status, Pageable pageable, Page<T> page, PagedModel<?> pagedModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.add("Pagination-Count", String.valueOf(page.getTotalElements()));
        // Page number and size come from the request's Pageable, not from the page, so they echo
        // what was asked for.
        headers.add("Pagination-Page", String.valueOf(pageable.getPageNumber()));
        headers.add("Pagination-Limit", String.valueOf(pageable.getPageSize()));
        // With no links the header is still added, with an empty value.
        headers.add(HttpHeaders.LINK, pagedModel.getLinks().stream().map(Link::toString).collect(Collectors.joining(", ")));
        return new ResponseEntity<>(page, headers, status);
    }
}
