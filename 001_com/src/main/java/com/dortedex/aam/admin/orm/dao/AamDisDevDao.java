/*
 * Declares device lookups over aam_dev_all, which holds discovered and managed devices keyed by
 * MAC. One method loads a single device by MAC. Two paged list methods filter either by free-text
 * search and status or by a public-API ObjectFilter. Both list forms share the without-zones and
 * missing-item filters.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;
import com.dortedex.aam.admin.db.model.sub.AamDevAll;
import com.dortedex.aam.admin.util.ObjectFilter;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface AamDisDevDao {

    /**
     * A discovered or managed device by MAC, with the sinks of a managed one. Throws
     * AxisErrorException (404) when no device has this MAC.
     */
    AamDevAll getDevice(String mac);

    /**
     * A page of the devices that have a MAC, with the sinks of the managed ones; the filters are
     * optional (null, false).
     */
    Page<AamDevAll> getDevices(Pageable pageable, String query, SpkStatusFilter status, boolean withoutZones, MissingItem missingItem);

    /**
     * The same with the public API's conditions on aam_dev_all d (ObjectFilterFactory).
     */
    Page<AamDevAll> getDevices(Pageable pageable, ObjectFilter filter, boolean withoutZones, MissingItem missingItem);
}
