/*
 * Assembles a ServerInfo snapshot from the database, the app version, the JVM defaults and the
 * license state. getServerInfo first resolves the active node and stores it in the activeNode
 * field. It then calls getAddrsForNode, which reads that field again, so the field must be set
 * before the address lookup runs. With no active instance, the server name and IP list stay null
 * while every other field is still filled.
 */
package com.dortedex.aam.admin.operationalapi.serverinfo;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.LicenseStateJson;
import com.dortedex.aam.admin.db.model.base.NetInterfaceAddrAssignBase;
import com.dortedex.aam.admin.db.model.base.NetInterfaceAddrBase;
import com.dortedex.aam.admin.db.model.sub.DbItfActiveInstances;
import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddr;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.DbItfActiveInstancesDao;
import com.dortedex.aam.admin.orm.dao.DbItfInstancesDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrAssignDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrDao;
import com.dortedex.aam.admin.service.LicenseService;
import com.dortedex.aam.admin.service.VersionService;

import cz.nn.admin.certificates.dao.NetWebProxyDao;
import cz.nn.netspeaker.common.gen.enums.LicESourceType;
import cz.nn.netspeaker.common.gen.enums.LicEState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ServerInfoService {

    private final AamSiteDao aamSiteDao;
    private final VersionService versionService;
    private final DbItfInstancesDao dbItfInstancesDao;
    private final DbItfActiveInstancesDao dbItfActiveInstancesDao;
    private final NetInterfaceAddrDao netInterfaceAddrDao;
    private final NetWebProxyDao netWebProxyDao;
    private final LicenseService licenseService;
    private final NetInterfaceAddrAssignDao netInterfaceAddrAssignDao;
    /**
     * Written at the start of each getServerInfo call and read inside getAddrsForNode; as instance
     * state it keeps the last resolved node between calls.
     */
    private DbItfInstances activeNode;

    public ServerInfo getServerInfo() {
        activeNode = getActiveNode();
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setSiteName(aamSiteDao.getPrivateLeaderSite().getName());
        serverInfo.setServerName(activeNode == null ? null : activeNode.getName());
        serverInfo.setServerVersion(versionService.readAppVersion());
        // Fixed list that matches the two version paths the targets controller is mapped under.
        serverInfo.setApiVersions(List.of("1.0", "1.1"));
        serverInfo.setServerIps(activeNode == null ? null : getAddrsForNode(activeNode).stream().map(NetInterfaceAddrBase::getIpaddr).toList());
        serverInfo.setServerPort(netWebProxyDao.getOne().getTlsport());
        serverInfo.setLocale(Locale.getDefault().toString());
        // Gives the long display name of the JVM default zone, not its zone ID.
        serverInfo.setTimeZone(TimeZone.getDefault().getDisplayName());
        LicenseStateJson licenseStateJson = licenseService.getLicenseState();
        // licensingStatus is true only for status VALID, trial or not; trialActive additionally
        // requires source type TRIAL.
        serverInfo.setLicensingStatus(LicEState.VALID.equals(licenseStateJson.getStateStatus()));
        serverInfo.setLicenseUntil(licenseStateJson.getValidTo());
        serverInfo.setTrialActive(LicESourceType.TRIAL.equals(licenseStateJson.getStateType()) && LicEState.VALID.equals(licenseStateJson.getStateStatus()));
        return serverInfo;
    }


    /**
     * Returns null when the DAO reports no active instance; otherwise loads the full instance
     * record by the active-instance row's id.
     */
    private DbItfInstances getActiveNode() {
        Optional<DbItfActiveInstances> activeInstancesOptional = dbItfActiveInstancesDao.getActiveInstance();
        if (activeInstancesOptional.isPresent()) {
            DbItfActiveInstances activeInstances = activeInstancesOptional.get();
            return dbItfInstancesDao.getById(activeInstances.getId());
        } else {
            return null;
        }
    }

    private List<NetInterfaceAddr> getAddrsForNode(DbItfInstances dbItfInstances) {
        // Keeps only IPv4 rows and drops addresses starting with "127.0" or "0". The stream result
        // goes into a new ArrayList because removal and addFirst follow.
        List<NetInterfaceAddr> addrs = new ArrayList<>(netInterfaceAddrDao.getNetInterfaces(dbItfInstances.getId().intValue()).stream()
                .filter(addr -> addr.getIpversion() == 4 && !addr.getIpaddr().startsWith("127.0") && !addr.getIpaddr().startsWith("0"))
                .toList());

        // Uses the activeNode field rather than the parameter; getServerInfo passes activeNode
        // itself, so both name the same node.
        Set<Integer> interfaceIdsInUsed = netInterfaceAddrAssignDao.getAssignedInterfaces(activeNode.getId()).stream().map(NetInterfaceAddrAssignBase::getAddrid).collect(Collectors.toSet());
        List<NetInterfaceAddr> interfacesOnTop = new ArrayList<>();
        Iterator<NetInterfaceAddr> iterator = addrs.iterator();
        while (iterator.hasNext()) {
            NetInterfaceAddr addr = iterator.next();
            if (interfaceIdsInUsed.contains(addr.getId())) {
                interfacesOnTop.add(addr);
                iterator.remove();
            }
        }

        // Inserting each assigned address first in turn reverses their order, e.g. [A,B,C,D] with
        // B and D assigned gives [D,B,A,C].
        for (NetInterfaceAddr addr : interfacesOnTop) {
            addrs.addFirst(addr);
        }
        return addrs;
    }

}
