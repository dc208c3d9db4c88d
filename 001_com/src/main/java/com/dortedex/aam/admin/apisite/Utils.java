/*
 * Static helpers for the site API handlers: a request check that throws AxisApiException, and a
 * JDBC row mapping to ResourceReference.
 */
package com.dortedex.aam.admin.apisite;

import com.dortedex.aam.admin.apisite.error.AxisApiException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.web.servlet.function.ServerRequest;

public class Utils {

    /**
     * The site API takes no query parameters; any given one gives 400 with code -32602.
     */
    public static void validateRequestNoQuery(ServerRequest request) {
        // Checks the whole parameter map, so even a bare ?x with no value is rejected.
        if (!request.params().isEmpty()) {
            throw new AxisApiException(HttpStatus.BAD_REQUEST, -32602, "Query parameters are not supported");
        }
    }

    /**
     * Row mapper: a reference to the row's "uuid" column.
     */
    public static ResourceReference asResourceRef(ResultSet rs, int rowNum) throws SQLException {
        // A SQL NULL uuid yields a reference whose id is null; rowNum is not used.
        return new ResourceReference(rs.getObject("uuid", UUID.class));
    }
}
