/*
 * Declares creating a properties record, which returns its id, and deleting one by id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

public interface CctPropertiesDao {

    void delete(Integer id);

    int create();
}
