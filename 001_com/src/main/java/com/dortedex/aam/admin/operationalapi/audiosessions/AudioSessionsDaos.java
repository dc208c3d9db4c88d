/*
 * Bundles the ten DAOs that AudioSessionUtil reads and writes for audio sessions into one Spring
 * bean, so a caller passes a single object. Lombok generates the constructor Spring injects
 * through and one getter per field, and every field is final, set once at construction.
 */
package com.dortedex.aam.admin.operationalapi.audiosessions;

import com.dortedex.aam.admin.orm.dao.AamCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryItemDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistItemDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.AamTextSourceDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.SinstatDao;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.stereotype.Component;

/**
 * The DAOs AudioSessionUtil works with, handed over as one object. A bean for AudioSessionsService;
 * OpInterfaceServiceImpl builds its own.
 */
@Component
@Getter
@AllArgsConstructor
public class AudioSessionsDaos {
    private final AamPlaylistDao aamPlaylistDao;
    private final AamDevSourceDao aamDevSourceDao;
    private final AamDevSinkDao aamDevSinkDao;
    private final AamPlaylistItemDao aamPlaylistItemDao;
    private final AamCategoryDao aamCategoryDao;
    private final AamLibraryItemDao aamLibraryItemDao;
    private final AamZoneDao aamZoneDao;
    private final AamPropSourceDao aamPropSourceDao;
    /**
     * Typed SinstatDao but named as the sink-stat DAO; its getter follows the field name,
     * getAamDevSinkStatDao.
     */
    private final SinstatDao aamDevSinkStatDao;
    private final AamTextSourceDao aamTextSourceDao;
}
