/*
 * Declares resetting the volume of zones within a zone for one category.
 */
package com.dortedex.aam.admin.orm.dao;

public interface ZoneVolumeDao {

    void resetVolumeForZonesInZone(int zoneId, int categoryId);
}
