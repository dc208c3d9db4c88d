/*
 * Exposes the single auto-update record held by AutoUpdateDao as AutoUpdateStatus JSON. When no
 * record exists, reads return a default status with an explanatory error, and period changes are
 * ignored. checkNow requests an immediate check by raising the record's checknow flag. It then
 * polls until the flag is cleared or 20 seconds pass.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AutoUpdatePatch;
import com.dortedex.aam.admin.api.json.AutoUpdateStatus;
import com.dortedex.aam.admin.db.model.sub.AutoUpdates;
import com.dortedex.aam.admin.orm.dao.AutoUpdateDao;

import cz.nn.netspeaker.common.gen.enums.AutoUpdateEPeriod;
import cz.nn.netspeaker.common.gen.enums.AutoUpdateEStatus;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class AutoUpdateServiceImpl implements AutoUpdateService {

    private final AutoUpdateDao autoUpdateDao;


    /**
     * Copies each stored field to the JSON; status and period go through their enum getters.
     */
    AutoUpdateStatus db2Json(AutoUpdates db) {
        AutoUpdateStatus json = new AutoUpdateStatus();

        json.setActualVersion(db.getActualversion());
        json.setNewVersion(db.getNewversion());
        json.setStatus(db.getStatusEnum());
        json.setPeriod(db.getCheckPeriodEnum());
        json.setDownloadSizeDownloaded(db.getSizedownloaded());
        json.setDownloadSizeWhole(db.getSizewhole());
        json.setLastCheckTime(db.getLastcheck());
        json.setNextCheckTime(db.getNextcheck());
        json.setLastError(db.getLasterror());

        return json;
    }


    /**
     * Used whenever no record exists; its status is NOT_CHECKED_YET and its period is WEEKLY.
     */
    AutoUpdates createDefault() {
        AutoUpdates au = new AutoUpdates();
        au.setStatusEnum(AutoUpdateEStatus.NOT_CHECKED_YET);
        au.setPeriodEnum(AutoUpdateEPeriod.WEEKLY);
        return au;
    }


    @Override
    public AutoUpdateStatus getStatus() {
        AutoUpdates au = autoUpdateDao.getAutoUpdate();

        if (au == null) {
            au = createDefault();
            au.setLasterror("Status cannot be read now, wait for server.");
        }

        return db2Json(au);
    }

    @Override
    public void patchPeriod(AutoUpdatePatch patch) {
        AutoUpdates au = autoUpdateDao.getAutoUpdate();
        // Without a stored record the new period is dropped and nothing is saved.
        if (au == null) {
            return;
        }

        au.setPeriodEnum(patch.getPeriod());
        autoUpdateDao.save(au);
    }


    @Override
    public AutoUpdateStatus checkNow() {
        AutoUpdates au = autoUpdateDao.getAutoUpdate();

        if (au == null) {
            au = createDefault();
            au.setLasterror("Check cannot be performed now, wait for server.");
            return db2Json(au);
        }

        au.setChecknow(true);
        autoUpdateDao.save(au);


        // Start time in milliseconds, used for the 20000 ms timeout below.
        long currentTimeSeconds = System.currentTimeMillis();

        do {
            au = autoUpdateDao.getAutoUpdate();
            if (au == null) {
                return db2Json(createDefault());
            }

            // A null or true flag means the check is still pending, and the record is read again
            // every 100 ms.
            if (au.getChecknow() == null || au.getChecknow()) {
                if (System.currentTimeMillis() - currentTimeSeconds > 20000) {
                    // The timeout message is set only on the returned copy and is not saved.
                    au.setLasterror("Check timeout error.");
                    return db2Json(au);
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Thread.currentThread().interrupt();
                }
                continue;
            }

            // After the flag is cleared the method waits 5 seconds, then reads the record once
            // more and returns that state.
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }

            au = autoUpdateDao.getAutoUpdate();
            if (au == null) {
                return db2Json(createDefault());
            }

            return db2Json(au);
        } while (true);
    }
}
