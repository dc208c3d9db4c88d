/*
 * Builds the two admin dashboard views from DAO queries and other services: getHints returns setup
 * hints that flag missing zones, a streaming interface left on the wildcard address, no assigned
 * devices and no usable music source, and getData returns a snapshot of the first site, its
 * per-category mute flags, license, devices, network validity, update readiness and the latest
 * multicast screening run. getData relies on the private helpers isInvalidNetworkSelected and
 * getBooleanValue. The class keeps only final references to its injected collaborators, so neither
 * public method depends on the other having run.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.DashboardDataJson;
import com.dortedex.aam.admin.api.json.DashboardHintJson;
import com.dortedex.aam.admin.api.json.DashboardVolumesData;
import com.dortedex.aam.admin.api.json.SiteVolumesJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NetInterfaceAddrJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NodeInfoJson;
import com.dortedex.aam.admin.db.model.base.AamDevSourceBase;
import com.dortedex.aam.admin.db.model.sub.AutoUpdates;
import com.dortedex.aam.admin.orm.dao.AamCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevScreeningHistoryDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceInputDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;
import com.dortedex.aam.admin.orm.dao.AutoUpdateDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrTypeDao;
import com.dortedex.aam.admin.util.AamResultStatusUtil;

import cz.nn.netspeaker.common.gen.enums.AutoUpdateEStatus;
import cz.nn.netspeaker.common.gen.enums.NetEInterfaceAddrType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamHistoryStatus;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * Provides hints and data for dashboard
 */
@Slf4j
@Service
public class DashboardServiceImpl implements DashboardService {
    /**
     * Wildcard address whose interface address record marks a streaming assignment that is not
     * bound to a concrete interface.
     */
    private final static String ANY_IP = "0.0.0.0";

    private final AamZoneDao aamZoneDao;
    private final AamSiteDao aamSiteDao;
    private final LicenseService licenseService;
    private final AutoUpdateDao autoUpdateDao;
    private final AamDevDao aamDevDao;
    private final SiteService siteService;
    private final GlobalSettingsIFService globalSettingsIFService;
    private final AamZoneSinkDao aamZoneSinkDao;
    private final AamDevSourceDao aamDevSourceDao;
    private final NetInterfaceAddrDao netInterfaceAddrDao;
    private final NetInterfaceAddrTypeDao netInterfaceAddrTypeDao;
    private final AamCategoryDao aamCategoryDao;
    private final AamDevSourceInputDao aamDevSourceInputDao;
    private final AamDevScreeningHistoryDao aamDevScreeningHistoryDao;

    /**
     * @param aamZoneDao                {@link AamZoneDao}
     * @param aamSiteDao                {@link AamSiteDao}
     * @param licenseService            {@link LicenseService}
     * @param autoUpdateDao             {@link AutoUpdateDao}
     * @param aamDevDao                 {@link AamDevDao}
     * @param siteService               {@link SiteService}
     * @param globalSettingsIFService   {@link GlobalSettingsIFService}
     * @param aamZoneSinkDao            {@link AamZoneSinkDao}
     * @param aamDevSourceDao           {@link AamDevSourceDao}
     * @param netInterfaceAddrDao       {@link NetInterfaceAddrDao}
     * @param netInterfaceAddrTypeDao   {@link NetInterfaceAddrTypeDao}
     * @param aamCategoryDao            {@link AamCategoryDao}
     * @param aamDevSourceInputDao      {@link AamDevSourceInputDao}
     * @param aamDevScreeningHistoryDao {@link AamDevScreeningHistoryDao}
     */
    public DashboardServiceImpl(AamZoneDao aamZoneDao, AamSiteDao aamSiteDao, LicenseService licenseService,
                                AutoUpdateDao autoUpdateDao, AamDevDao aamDevDao,
                                SiteService siteService, GlobalSettingsIFService globalSettingsIFService,
                                AamZoneSinkDao aamZoneSinkDao, AamDevSourceDao aamDevSourceDao,
                                NetInterfaceAddrDao netInterfaceAddrDao, NetInterfaceAddrTypeDao netInterfaceAddrTypeDao,
                                AamCategoryDao aamCategoryDao, AamDevSourceInputDao aamDevSourceInputDao, AamDevScreeningHistoryDao aamDevScreeningHistoryDao) {
        this.aamZoneDao = aamZoneDao;
        this.aamSiteDao = aamSiteDao;
        this.licenseService = licenseService;
        this.autoUpdateDao = autoUpdateDao;
        this.aamDevDao = aamDevDao;
        this.siteService = siteService;
        this.globalSettingsIFService = globalSettingsIFService;
        this.aamZoneSinkDao = aamZoneSinkDao;
        this.aamDevSourceDao = aamDevSourceDao;
        this.netInterfaceAddrDao = netInterfaceAddrDao;
        this.netInterfaceAddrTypeDao = netInterfaceAddrTypeDao;
        this.aamCategoryDao = aamCategoryDao;
        this.aamDevSourceInputDao = aamDevSourceInputDao;
        this.aamDevScreeningHistoryDao = aamDevScreeningHistoryDao;
    }

    /**
     * Gets dashboard hints
     *
     * @return {@link DashboardHintJson}
     */
    @Override
    public DashboardHintJson getHints() {
        DashboardHintJson dashboardHintJson = new DashboardHintJson();

        // The root zone is filtered out of both zone checks, so it never counts as a created
        // physical or content zone whatever its type; each check reads the full zone list
        // separately.
        int rootZoneId = aamZoneDao.getRootZone().getId();
        dashboardHintJson.setNoPhysicalZonesCreated(aamZoneDao.getAll().stream().filter(aamZone -> aamZone.getId() != rootZoneId)
                .noneMatch(aamZone -> aamZone.getTypeEnum().equals(NetspkEAamZoneType.PHYSICAL)));
        dashboardHintJson.setNoContentZoneCreated(aamZoneDao.getAll().stream().filter(aamZone -> aamZone.getId() != rootZoneId)
                .noneMatch(aamZone -> aamZone.getTypeEnum().equals(NetspkEAamZoneType.CONTENT)));

        // The hint is true as soon as one node has an assignment that pairs the wildcard address
        // with the STREAMING address type; getId is called directly on both lookups, so records
        // for ANY_IP and STREAMING must exist.
        List<NodeInfoJson> networkNodes = globalSettingsIFService.getNodes();
        int anyInterfaceId = netInterfaceAddrDao.getNetInterfaceAddrByIp(ANY_IP).getId();
        int streamInterfaceId = netInterfaceAddrTypeDao.getNetInterfaceAddrType(NetEInterfaceAddrType.STREAMING).getId();
        dashboardHintJson.setNoNetworkInterfaceSelected(networkNodes.stream()
                .anyMatch(node -> node.getNetInterfaceAddrList().stream().anyMatch(addrAssign -> addrAssign.getNetInterfaceAddrId() == anyInterfaceId
                        && addrAssign.getNetInterfaceAddrTypeId() == streamInterfaceId)));
        // Devices count as assigned once any zone sink row exists at all.
        dashboardHintJson.setNoAssignedDevices(aamZoneSinkDao.listAll().isEmpty());

        // The music hint is true only when both lists are empty: INPUT-type sources of any
        // category whose input property has bridge set, and enabled non-INPUT sources in the music
        // category. Example: one disabled music stream plus one input with bridge false gives
        // true; enabling that stream gives false.
        var musicCategoryId = aamCategoryDao.getByType(NetspkEAamSourceCategory.MUSIC.getCode()).getId();
        dashboardHintJson.setNoMusicSourcesCreated(aamDevSourceDao.findSourceByType(NetspkEAamSourceType.INPUT.getCode()).stream()
                .filter(aamDevSource -> aamDevSourceInputDao.getAamDevSourceInput(aamDevSource.getPropid()).getBridge()).toList().isEmpty()
                && aamDevSourceDao.findSourceByCategoryId(musicCategoryId).stream()
                .filter(aamDevSource -> aamDevSource.getType() != NetspkEAamSourceType.INPUT.getCode())
                .filter(AamDevSourceBase::getEnable)
                .toList().isEmpty());

        return dashboardHintJson;
    }

    /**
     * Collects each dashboard section independently into one DashboardDataJson; the multicast
     * fields depend on whether the latest screening record is still in progress.
     */
    @Override
    public DashboardDataJson getData() {
        DashboardDataJson data = new DashboardDataJson();

        // SITE DATA
        final var aamSite = aamSiteDao.getAamSites().get(0);
        // Only the first site returned is used, so at least one site must exist or get(0) fails.
        data.setSiteEnabled(getBooleanValue(aamSite.getAamProp().getEnableEnum()));
        data.setSiteMuted(getBooleanValue(aamSite.getAamProp().getMuteEnum()));

        // The volumes map must hold MUSIC, ANNOUNCEMENT and PAGING entries; their muted flags go
        // into DashboardVolumesData in that order.
        SiteVolumesJson siteVolumesJson = siteService.listVolumes(aamSite.getId());
        data.setVolumesData(new DashboardVolumesData(
                getBooleanValue(siteVolumesJson.getVolumes().get(NetspkEAamSourceCategory.MUSIC).getMuted()),
                getBooleanValue(siteVolumesJson.getVolumes().get(NetspkEAamSourceCategory.ANNOUNCEMENT).getMuted()),
                getBooleanValue(siteVolumesJson.getVolumes().get(NetspkEAamSourceCategory.PAGING).getMuted())
        ));

        // LICENSE DATA
        data.setLicenseState(licenseService.getLicenseState());

        // DEVICE DATA
        data.setDevicesData(aamDevDao.getDashboardDevicesData());

        // INTERFACE DATA
        data.setInvalidInterface(isInvalidNetworkSelected());

        // UPDATE DATA
        final AutoUpdates autoUpdates = autoUpdateDao.getAutoUpdate();
        // A missing auto-update record yields false instead of failing.
        data.setUpdateReady(autoUpdates != null && autoUpdates.getStatusEnum().equals(AutoUpdateEStatus.UPDATE_READY));

        // MULTICAST CHECK DATA
        final var aamDevScreeningHistoryOpt = aamDevScreeningHistoryDao.getLatest();

        // With no screening history, only the running flag is set and the times and result status
        // stay unset.
        if (aamDevScreeningHistoryOpt.isPresent()) {
            final var aamDevScreeningHistory = aamDevScreeningHistoryOpt.get();

            // A BEGIN status means the check is still running, so the planned end is start time
            // plus duration in seconds, e.g. a start at 10:00:00 with duration 300 gives 10:05:00;
            // any other status treats the record time as the end time.
            if (aamDevScreeningHistory.getStatus() == NetspkEAamHistoryStatus.BEGIN.getCode()) {
                data.setMulticastCheckerRunning(true);
                data.setPlannedEndTime(aamDevScreeningHistory.getTime().plusSeconds(aamDevScreeningHistory.getDuration()));
            } else {
                data.setMulticastCheckerRunning(false);
                data.setEndTime(aamDevScreeningHistory.getTime());
            }

            // The result status is filled from the record's result type and id whether or not the
            // check is still running.
            data.setMulticastCheckerResultStatus(AamResultStatusUtil.getResultStatus(aamDevScreeningHistory.getResult_type(),
                    aamDevScreeningHistory.getResult_id()));
        } else {
            data.setMulticastCheckerRunning(false);
        }

        return data;
    }

    /**
     * True when any address that isValid reports as invalid is assigned to any node; an empty
     * invalid list gives false. Ids are compared with equals, so boxed values with the same number
     * match.
     */
    private boolean isInvalidNetworkSelected() {
        List<NodeInfoJson> networkNodes = globalSettingsIFService.getNodes();
        List<NetInterfaceAddrJson> networkAddrs = globalSettingsIFService.getNetInterfaceAddrs(null);
        List<NetInterfaceAddrJson> invalidNetworks = networkAddrs.stream().filter(netInterfaceAddrJson -> !netInterfaceAddrJson.isValid()).toList();

        return invalidNetworks.stream().anyMatch(invalidNetwork ->
                networkNodes.stream().anyMatch(node ->
                        node.getNetInterfaceAddrList().stream().anyMatch(addrAssign ->
                                addrAssign.getNetInterfaceAddrId().equals(invalidNetwork.getNetInterfaceAddrId()))));
    }

    /**
     * Any value other than FALSE, including null, counts as true; for example a null mute flag
     * makes the site read as muted.
     */
    private boolean getBooleanValue(NetspkEAamDefaultBool defaultBool) {
        return defaultBool != NetspkEAamDefaultBool.FALSE;
    }
}
