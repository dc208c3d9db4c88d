/*
 * Inserts a licence serial and a library row made unique with System.nanoTime, then fetches the
 * report without a token. It checks that the fixed section markers and the new rows appear in the
 * listed order, and the finally block removes both rows.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortedex.aam.admin.JobTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/** The report is open without a token; its sections come in order, with the licence, library and node rows. */
class ReportJobTest extends JobTestBase {

    @Test
    void reportWithoutToken() {
        Map<String, Object> row = Map.of("serial", "J14-" + System.nanoTime(), "path", "C:\\J14\\" + System.nanoTime());
        // For node 1, the next id is one more than the highest; coalesce gives 1 when the node has
        // no serials.
        jdbc.update("insert into lic_serial (nodeid, id, oldserial) select 1, coalesce(max(id), 0) + 1, :serial from lic_serial where nodeid = 1", row);
        jdbc.update("insert into aam_library (name, rootpath) values ('J14', :path)", row);
        try {
            ResponseEntity<String> response = get(null, "/webapi/v1/report");
            assertEquals(HttpStatus.OK, response.getStatusCode());
            String report = response.getBody();
            // The position of the previous match. Each search starts there, so the parts must
            // appear in list order.
            int at = 0;
            for (String part : List.of("[Operating system]", "[Application]", "CpuId=", "1:" + row.get("serial"), "Library dir = ",
                    (String) row.get("path"), "Nodes = 1:localhost", "[Network]", "[Services]", "[Devices]", "[Thread Dump]")) {
                // If a part appears only before the previous match, for example "[Network]" ahead
                // of the Nodes line, indexOf returns -1 here.
                at = report.indexOf(part, at);
                // The missing part is the failure message.
                assertTrue(at >= 0, part);
            }
        } finally {
            // Rows are matched by their unique serial and path, so only this run's rows are
            // deleted.
            jdbc.update("delete from lic_serial where oldserial = :serial; delete from aam_library where rootpath = :path", row);
        }
    }
}
