/*
 * Decides whether a zone source may be deleted: it may only when no accessory-control rows and no
 * scheduler rows reference its prop-source id. The first overload resolves the zone/source pair to
 * that id and delegates to the second. The DAOs are passed in by the caller, so the methods hold
 * no state.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.db.model.sub.AamDevAccessoryControl;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;
import com.dortedex.aam.admin.orm.dao.AamDevAccessoryControlDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;

import java.util.List;
import java.util.Optional;

public class ZoneUtil {

	public static boolean zoneSourceCanBeDeleted(int zoneId, int sourceId, AamPropSourceDao propSourceDao,
			AamDevAccessoryControlDao aamDevAccessoryControlDao, DbItfSchedulersDao dbItfSchedulersDao) {
		Optional<AamPropSource> ps = propSourceDao.findByZoneAndSource(zoneId, sourceId);
		// A pair with no prop-source record also yields false, so callers cannot tell a missing
		// source from one in use.
		if (ps.isEmpty())
			return false;

		AamPropSource aamPropSource = ps.get();
		return zoneSourceCanBeDeleted(aamPropSource.getId(), aamDevAccessoryControlDao, dbItfSchedulersDao);
	}

	public static boolean zoneSourceCanBeDeleted(int propSourceId, AamDevAccessoryControlDao aamDevAccessoryControlDao,
			DbItfSchedulersDao dbItfSchedulersDao) {
		List<AamDevAccessoryControl> devControls = aamDevAccessoryControlDao.loadByPropSourceId(propSourceId);

		// Schedulers are queried only when no accessory control references the id.
		if (devControls.size() == 0) { // not referenced in the accessory control, check for schedulers

			List<DbItfSchedulers> schedulers = dbItfSchedulersDao.loadByPropSourceId(propSourceId);
			if (schedulers.size() == 0) {
				return true;
			}
		}
		return false;
	}
}
