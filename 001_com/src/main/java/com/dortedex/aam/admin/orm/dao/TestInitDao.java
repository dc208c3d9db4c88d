/*
 * Declares setup operations that return nothing, plus two int-returning lookups of an interface
 * instance id; createDevices has two overloads, one of which takes an extra boolean.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamProp;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

public interface TestInitDao {

    void init();

    void createAamUser(String actor, String pass, String who);
    
    void createApiUserAndActivateApi();

    void createPublicApiUserAndActivateApi();

    void createPhysicalZone();

    int getDbItfInstanceId();

    int getActiveDbItfInstanceId();

    void prepareAndStorePropCat(int id, int zoneId, int colId, int i, int j, NetspkEAamSourceCategory ld1, AamProp category); 

    void createDevices(int zoneId, int groupId, int num, boolean b);

    void createDevices(int zoneId, int groupId, int num);
}
