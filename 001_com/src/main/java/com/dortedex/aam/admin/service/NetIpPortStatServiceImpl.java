/*
 * Gathers the ports used or configured on a node, and lets callers queue and await a refresh of
 * the used-port data. getUsedPorts merges port records read from net_ipport_stat with ports from
 * the RTP source, SIP stack config and property tables. Configured ports carry only a protocol and
 * port number. updateUsedPorts writes a maintenance record with command 12.
 * checkIpPortCommandAndWait scans for any such record and, if it finds one, blocks in
 * DbWaitUtil.waitForNetstat. A wait therefore happens only while a record like the one from
 * updateUsedPorts is present.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.IpPortStatJson;
import com.dortedex.aam.admin.db.model.base.AamPropBase;
import com.dortedex.aam.admin.db.model.base.AamRtpSourceBase;
import com.dortedex.aam.admin.db.model.base.SipStackCfgBase;
import com.dortedex.aam.admin.db.model.sub.AamMaintenance;
import com.dortedex.aam.admin.db.model.sub.NetIpPortStat;
import com.dortedex.aam.admin.orm.dao.AamMaintenanceDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamRtpSourceDao;
import com.dortedex.aam.admin.orm.dao.NetIpPortStatDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackCfgDao;
import com.dortedex.aam.admin.util.DbWaitUtil;

import cz.nn.netspeaker.common.gen.enums.NetEIpProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementace servisní třídy
 * {@link com.dortedex.aam.admin.service.NetIpPortStatService}
 *
 */
@Service
@Transactional
public class NetIpPortStatServiceImpl implements NetIpPortStatService {

    private final NetIpPortStatDao netIpPortStatDao;

    private final AamMaintenanceDao aamMaintenanceDao;

    private final AamRtpSourceDao aamRtpSourceDao;

    private final SipStackCfgDao sipStackCfgDao;

    private final AamPropDao aamPropDao;

    /**
     * All five DAOs come in through this single constructor, which Spring uses for injection.
     */
    public NetIpPortStatServiceImpl(
            NetIpPortStatDao netIpPortStatDao,
            AamMaintenanceDao aamMaintenanceDao,
            AamRtpSourceDao aamRtpSourceDao,
            SipStackCfgDao sipStackCfgDao,
            AamPropDao aamPropDao
    ) {
        this.netIpPortStatDao = netIpPortStatDao;
        this.aamMaintenanceDao = aamMaintenanceDao;
        this.aamRtpSourceDao = aamRtpSourceDao;
        this.sipStackCfgDao = sipStackCfgDao;
        this.aamPropDao = aamPropDao;
    }

    /**
     * Output order is stored records, then configured UDP ports, then configured TCP ports.
     * Configured ports are not checked against stored ones, so port 5060 stored in net_ipport_stat
     * and also set as a SIP UDP port appears twice.
     */
    @Override
    public List<IpPortStatJson> getUsedPorts() {

        // načti porty obsazené na nodu
        List<NetIpPortStat> ipPorts = netIpPortStatDao.getIpPortStats();

        // mapuj na json objekty
        List<IpPortStatJson> activePorts = ipPorts.stream()
            .map(ip -> new IpPortStatJson(
                ip.getId(),
                ip.getNodeid(),
                ip.getAddrid(),
                ip.getProtocol(),
                ip.getPort(),
                ip.getRange(),
                ip.getOwn(),
                ip.getUpdate()
            ))
            .toList();

        // načti porty nastavené v konfiguraci v DB (rtpsource tabulka, sipstackcfg tabulka, aamprop tabulka)
        List<Integer> portsInRtpSource = aamRtpSourceDao.getAll().stream()
            .map(AamRtpSourceBase::getPort)
            .toList();
        List<Integer> udpPortsInSipStackCfg = sipStackCfgDao.getAll().stream()
            .filter(SipStackCfgBase::getUdpEnable)
            .map(SipStackCfgBase::getUdpPort)
            .toList();
        // TLS ports are put in the TCP list because TLS runs over TCP; each of the three protocol
        // filters calls sipStackCfgDao.getAll() separately.
        List<Integer> tcpPortsInSipStackCfg = new ArrayList<>();
        tcpPortsInSipStackCfg.addAll(
            sipStackCfgDao.getAll().stream()
                .filter(SipStackCfgBase::getTcpEnable)
                .map(SipStackCfgBase::getTcpPort)
                .toList()
        );
        tcpPortsInSipStackCfg.addAll(
            sipStackCfgDao.getAll().stream()
                .filter(SipStackCfgBase::getTlsEnable)
                .map(SipStackCfgBase::getTlsPort)
                .toList()
        );
        // Entries whose mcastport equals 0 are dropped, so a 0 never appears as a configured UDP
        // port.
        List<Integer> portsInAamProp = aamPropDao.getAll().stream()
            .map(AamPropBase::getMcastport)
            .filter(mcastport -> !mcastport.equals(0))
            .toList();

        // distinct merges repeats across sources; RTP port 5004 and mcastport 5004 give a single
        // UDP entry.
        List<Integer> allConfiguredUdpPorts = Stream.of(portsInRtpSource, udpPortsInSipStackCfg, portsInAamProp)
            .flatMap(Collection::stream)
            .distinct()
            .toList();
        // Wrapping one list keeps the UDP pipeline's shape; distinct collapses a TCP and TLS port
        // of the same number, so 5061 and 5061 give one entry.
        List<Integer> allConfiguredTcpPorts = Stream.of(tcpPortsInSipStackCfg)
            .flatMap(Collection::stream)
            .distinct()
            .toList();

        // výsledný seznam
        List<IpPortStatJson> allPorts = new ArrayList<>();
        // přidej nalezené porty z net_ipport_stat tabulky
        allPorts.addAll(activePorts);
        // přidej porty z konfigurací
        allPorts.addAll(allConfiguredUdpPorts.stream().map(confPort -> new IpPortStatJson(
            null,
            null,
            null,
            NetEIpProtocol.UDP.getCode(), // porty v konfiguracích se vždy berou jen v rámci UDP protokolu
            confPort,
            null,
            null,
            null
        )).toList());
        allPorts.addAll(allConfiguredTcpPorts.stream().map(confPort -> new IpPortStatJson(
            null,
            null,
            null,
            NetEIpProtocol.TCP.getCode(), // porty v konfiguracích se vždy berou jen v rámci TCP protokolu
            confPort,
            null,
            null,
            null
        )).toList());

        // A mutable ArrayList is returned, so callers may append to it.
        return allPorts;
    }

    @Override
    public void updateUsedPorts() {

        // update initiate -> create maintenance command 12 (IP port update) in state 1
        AamMaintenance aamMaintenance = new AamMaintenance();
        aamMaintenance.setCommand(12);
        aamMaintenance.setState(1);
        // Nothing checks for an existing command 12 record, so each call adds another one.
        aamMaintenanceDao.create(aamMaintenance);
    }

    /**
     * Waits for netstat if a maintenance command for the IP port update is present.
     *
     * @throws InterruptedException when waiting is interrupted
     */
    @Override
    public void checkIpPortCommandAndWait() throws InterruptedException {

        // Every maintenance record is loaded and scanned in memory; a command 12 record in any
        // state triggers the wait.
        List<AamMaintenance> aamMaintenanceList = aamMaintenanceDao.getAll();
        if (!aamMaintenanceList.stream().anyMatch(aamMaintenance -> aamMaintenance.getCommand().equals(12))) {
            return;
        }

        DbWaitUtil dbWaitUtil = new DbWaitUtil();
        // Blocks this thread, and an InterruptedException propagates to the caller.
        dbWaitUtil.waitForNetstat();
    }

}
