/*
 * Snapshots the auto-update row with id 0, patches its period, and triggers a check with POST. It
 * then asserts the returned status and that the checknow column has been cleared. The finally
 * block writes the saved period and last-check time back even when an assertion fails.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.autoupdate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dortedex.aam.admin.JobTestBase;
import com.jayway.jsonpath.JsonPath;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

/** The check period is changed, and check now returns once the core (stand-in) has cleared checknow and stamped lastcheck. */
class AutoUpdateJobTest extends JobTestBase {

    private static final String PATH = "/webapi/v1/autoUpdate";

    @Test
    void patchPeriodAndCheckNow() {
        // The selected column names match the parameter names of the restoring update, so this map
        // feeds it unchanged.
        Map<String, Object> seed = jdbc.queryForMap("select checkperiod, lastcheck from auto_updates where id = 0", Map.of());
        try {
            String token = token("admin");
            assertEquals(HttpStatus.OK, patch(token, PATH, Map.of("period", "MONTHLY")).getStatusCode());
            // A POST with no body triggers the check; its response body is the status read below.
            String status = post(token, PATH, null).getBody();
            assertEquals("MONTHLY", JsonPath.read(status, "$.period"));
            // The status body is the assertion message, so a failure shows the reported error.
            assertNull(JsonPath.read(status, "$.lastError"), status);
            assertNotNull(JsonPath.read(status, "$.lastCheck"));
            assertEquals(false, jdbc.queryForObject("select checknow from auto_updates where id = 0", Map.of(), Boolean.class));
        } finally {
            // checknow is not restored, since the check has already set it back to false.
            jdbc.update("update auto_updates set checkperiod = :checkperiod, lastcheck = :lastcheck where id = 0", seed);
        }
    }
}
