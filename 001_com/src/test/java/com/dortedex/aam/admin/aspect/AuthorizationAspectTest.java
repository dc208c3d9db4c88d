/*
 * Checks three outcomes of the authorization check on one read endpoint. Admin passes. Guest
 * without a role map is refused as not registered. Guest given a role that lacks the read
 * permission is refused as forbidden. The role, its permission and its map are inserted only for
 * the last check and deleted in finally, map and permission before the role they point to.
 */
package com.dortedex.aam.admin.aspect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortedex.aam.admin.JobTestBase;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/** The @Authorize check lets a user in by its user or groups holding every listed permission. */
class AuthorizationAspectTest extends JobTestBase {

    private static final String READ = "/webapi/v1/autoUpdate";

    /**
     * Matches the error code anywhere in the body, and passes the body as the failure message.
     */
    private void assertForbidden(String code, ResponseEntity<String> response) {
        assertEquals(403, response.getStatusCode().value());
        assertTrue(response.getBody().contains(code), response.getBody());
    }

    @Test
    void registeredNotRegisteredMissingPermission() {
        assertEquals(200, get(token("admin"), READ).getStatusCode().value());
        String guest = token("guest");
        assertForbidden("AXIS_AAM_NOT_REGISTERED", get(guest, READ));

        // guest's own role grants AAM_AUTO_UPDATE_WRITE only, not the AAM_AUTO_UPDATE_READ the read needs
        Map<String, Object> role = Map.of("name", "J2 write only " + System.nanoTime(), "sid",
                "S-1-5-21-1000000001-1000000002-1000000003-1002", "write", 0xf000a);
        jdbc.update("insert into sec_roles (name, isdefault, web) values (:name, false, true)", role);
        jdbc.update("insert into sec_role_permissions (roleid, type) select id, :write from sec_roles where name = :name", role);
        // Maps the role to the aam_user with the given sid, through that user's secuserid.
        jdbc.update("insert into sec_role_maps (roleid, srcid, srctype, created) select r.id, u.secuserid, 1, localtimestamp"
                + " from sec_roles r, aam_user u where r.name = :name and u.sid = :sid", role);
        try {
            assertForbidden("AXIS_AAM_FORBIDDEN", get(guest, READ));
        } finally {
            jdbc.update("delete from sec_role_maps where roleid in (select id from sec_roles where name = :name)", role);
            jdbc.update("delete from sec_role_permissions where roleid in (select id from sec_roles where name = :name)", role);
            jdbc.update("delete from sec_roles where name = :name", role);
        }
    }
}
