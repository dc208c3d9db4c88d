/*
 * Reads the generated API documents through the test client. For each springdoc group, it checks
 * that one known path is present and that every path carries the group's prefix. It then checks
 * that Swagger UI loads and that the AsyncAPI document names three topics.
 */
package com.dortedex.aam.admin.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortedex.aam.admin.JobTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Each springdoc group lists the paths of its API and only those; the AsyncAPI document lists the producers' topics. */
class ApiDocsJobTest extends JobTestBase {

    @Test
    void documentsListTheirPaths() {
        Map.of("OpAPI v1.0", "/api/v1.0/", "OpAPI v1.1", "/api/v1.1/", "v1", "/webapi/v1/").forEach((group, prefix) -> {
            // getForObject returns a raw Map, which is cast unchecked to read the paths object.
            Map<String, Object> paths = (Map<String, Object>) rest.getForObject("/v3/api-docs/{group}", Map.class, group).get("paths");
            // The v1 group is checked for report, and the two other groups for audioSessions.
            assertTrue(paths.containsKey(prefix + (group.equals("v1") ? "report" : "audioSessions")), group);
            // Besides its own prefix, each group may list only /api/serverInfo.
            paths.keySet().forEach(path -> assertTrue(path.startsWith(prefix) || path.equals("/api/serverInfo"), group + " " + path));
        });
        assertEquals(200, rest.getForEntity("/swagger-ui/index.html", String.class).getStatusCode().value());
        String asyncApi = rest.getForObject("/springwolf/docs", String.class);
        List.of("/topic/report", "topic: /topic/group", "topic: /topic/role").forEach(topic -> assertTrue(asyncApi.contains(topic), topic));
    }
}
