/*
 * Declares finding a router by name and creating one, and creating and removing router users that
 * are tied to a port.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import java.util.Optional;

public interface CctRouterDao {

    Optional<Integer> findIdByName(String name);

    int create(String name, boolean isDefault);

    /**
     * A new router user (cct_users) on the port; returns its id.
     */
    int createUser(int portId);

    /**
     * Deletes the router user with its number and its port (virtual port, call-control port and properties).
     */
    void deleteUser(int userId);
}
