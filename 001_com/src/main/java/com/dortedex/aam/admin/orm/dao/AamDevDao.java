/*
 * Device reads, dashboard counts, saves and deletes for managed devices.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.DashboardDevicesData;
import com.dortedex.aam.admin.db.model.sub.AamDev;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;

import java.util.List;
import java.util.Optional;

public interface AamDevDao {

    /**
     * Finds a managed device by its MAC address (stringid).
     */
    Optional<AamDev> getDevice(String mac);

    /**
     * Throws NoRecordException when no device has this id.
     */
    AamDev getDevice(Integer devId);

    /**
     * Unlike getDevice(Integer), a missing id gives an empty Optional instead of an exception.
     */
    Optional<AamDev> findById(Integer id);

    /**
     * Loads the device with its sinks; throws NoRecordException when no device has this id.
     */
    AamDev getDeviceAndSinks(Integer devId);

    DashboardDevicesData getDashboardDevicesData();

    /**
     * The managed devices other than the leader, with their sinks (and the sinks' stats), sources and discovery record.
     */
    List<AamDev> getDevicesWithSinksAndSources();

    void saveAamDev(AamDev aamDev);

    /**
     * Devices whose type is in the given list; unlike getDevicesWithSinksAndSources, the
     * implementation does not leave out the leader.
     */
    List<AamDev> getDevicesByTypes(List<NetspkEAamDevType> types);

    /**
     * Deletes the device with its sinks and sources, their zone memberships, the sinks' props and
     * the sources' prop sources.
     */
    void deleteDevice(Integer devId);
}
