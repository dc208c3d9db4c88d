/*
 * Manages SIP proxy servers. Each server is identified by the id of its virtual address, which is
 * also the port id, and the id ties together the SIP stack config, digest realm, interface bind,
 * media RTP port and crypto rows. Reads build a SipServerJson from PsVirtAddr, SipStackCfg and,
 * when present, the PsPortInfo state. Creation, update and deletion each run in their own writable
 * transaction, overriding the class-level read-only one, and are retried on SaveException. Each of
 * them ends by calling NetIpPortStatService.updateUsedPorts. Port checks compare a requested port
 * with NetIpPortStatService.getUsedPorts.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipserver.SipServerJson;
import com.dortedex.aam.admin.db.model.sub.CctPorts;
import com.dortedex.aam.admin.db.model.sub.MediaRtpCrypto;
import com.dortedex.aam.admin.db.model.sub.MediaRtpPort;
import com.dortedex.aam.admin.db.model.sub.MediaRtpProfile;
import com.dortedex.aam.admin.db.model.sub.MediaRtpProfileCodec;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceBind;
import com.dortedex.aam.admin.db.model.sub.PsPortInfo;
import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;
import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;
import com.dortedex.aam.admin.db.model.sub.SipStackCfg;
import com.dortedex.aam.admin.db.model.sub.SipStackUsers;
import com.dortedex.aam.admin.error.ServerExceptionCodes;
import com.dortedex.aam.admin.orm.dao.MediaRtpCryptoDAO;
import com.dortedex.aam.admin.orm.dao.NetIfaceBindDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrTypeDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPortDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPropertiesDao;
import com.dortedex.aam.admin.orm.dao.telephony.MediaRtpPortDao;
import com.dortedex.aam.admin.orm.dao.telephony.MediaRtpProfileDao;
import com.dortedex.aam.admin.orm.dao.telephony.PsPortInfoDao;
import com.dortedex.aam.admin.orm.dao.telephony.PsVirtAddrDao2;
import com.dortedex.aam.admin.orm.dao.telephony.SecDigestRealmDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackCfgDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;
import com.dortedex.aam.admin.service.NetIpPortStatService;
import com.dortedex.aam.admin.util.EnumAUtil;

import cz.nn.common.enums.Cdri3ENetTlsFltProtocol;
import cz.nn.common.enums.converter.Cdri3ENetTlsFltProtocolConverter;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.MediaBRtpPortFlags;
import cz.nn.netspeaker.common.gen.enums.NetEInterfaceAddrType;
import cz.nn.netspeaker.common.gen.enums.NetEInterfaceBindType;
import cz.nn.netspeaker.common.gen.enums.NetEIpProtocol;
import cz.nn.netspeaker.common.gen.enums.PsPortProtocolStackId;
import cz.nn.netspeaker.common.gen.enums.PsPortStateAttr;
import cz.nn.netspeaker.common.gen.enums.SdpECryptoSuite;
import cz.nn.netspeaker.common.gen.enums.SdpERtpCodec;
import cz.nn.netspeaker.common.gen.enums.SecERealmOwnerType;
import cz.nn.netspeaker.common.gen.enums.SipStackECfgType;
import cz.nn.netspeaker.common.gen.enums.SipStackEUserType;
import cz.nn.netspeaker.common.gen.enums.SwESdpSecurityMode;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation of SIP server service
 *
 */
@Slf4j
@Service
@Transactional(readOnly = true)
public class SipServerServiceImpl implements SipServerService {

  /**
   * Stored as longtermglitch on each media RTP port that createMediaRtpPort builds.
   */
  private static final int DEFAULT_LONG_TERM_GLITCH = 30000;

  /**
   * Created or fetched with flag true during creation; its id is not kept.
   */
  private static final String SIP_ROUTER_NAME = "sipRouter";
  /**
   * The router that each new SIP port is created under, fetched or created with flag false.
   */
  private static final String VOIP_ROUTER_NAME = "pagingRouter";

  /**
   * These are the same four audio codecs that createSipServer puts into every new RTP profile.
   */
  public static final List<String> SUPPORTED_AAM_AUDIO_CODECS = List.of(SdpERtpCodec.PCMU.name(), SdpERtpCodec.PCMA.name(), SdpERtpCodec.G722.name(), SdpERtpCodec.L16_MONO.name());

  /**
   * Keyed by codec enum name. The static block fills it with the payload types that
   * createSipServer passes to prepareCodec: PCMU 0, PCMA 8, G722 9, L16_MONO 11.
   */
  public static final Map<String, Integer> CODECS_TO_DEFAULT_PT = new HashMap<>();

  /**
   * Bounds in seconds for callDuration in updateSipServer, both inclusive. The maximum 60 * 60
   * gives 3600 seconds.
   */
  public static final int CALL_DURATION_MIN = 0;
  public static final int CALL_DURATION_MAX = 60 * 60;

  static {
    CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.PCMU.name(), 0);
    CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.PCMA.name(), 8);
    CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.G722.name(), 9);
    CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.L16_MONO.name(), 11);
  }

  private final CctPortDao cctPortDao;
  private final PsVirtAddrDao2 psVirtAddrDao;
  private final CctPropertiesDao cctPropertiesDao;
  private final CctRouterService cctRouterService;
  private final SecDigestRealmDao secDigestRealmDao;
  private final MediaRtpPortDao mediaRtpPortDao;
  /**
   * This instance's updateUsedPorts is called after every write, while validatePort reads used
   * ports through netIpPortStatService, the same service type injected twice.
   */
  private final NetIpPortStatService ipPortStatService;
  private final SipStackCfgDao sipStackCfgDao;
  private final PsPortInfoDao psPortInfoDao;
  private final VirtualPortInterfaceService virtualPortInterfaceService;
  private final NetInterfaceAddrTypeDao netInterfaceAddrTypeDao;
  private final NetIfaceBindDao netInterfaceBindDao;
  private final SipStackUsersDao sipStackUsersDao;
  private final MediaRtpCryptoDAO mediaRtpCryptoDAO;
  private final SipIntermediateService sipIntermediateService;
  private final NetIpPortStatService netIpPortStatService;
  private final MediaRtpProfileDao mediaRtpProfileDao;


  /**
   * Constructor injection; Spring supplies every collaborator, including NetIpPortStatService
   * twice under two parameter names.
   */
  public SipServerServiceImpl(PsVirtAddrDao2 psVirtAddrDao, CctPortDao cctPortDao, NetIfaceBindDao netInterfaceBindDao, CctPropertiesDao cctPropertiesDao,
                              CctRouterService cctRouterService, SecDigestRealmDao secDigestRealmDao, MediaRtpPortDao mediaRtpPortDao,
                              VirtualPortInterfaceService virtualPortInterfaceService, NetInterfaceAddrTypeDao netInterfaceAddrTypeDao, SipStackCfgDao sipStackCfgDao,
                              SipStackUsersDao sipStackUsersDao, PsPortInfoDao psPortInfoDao, MediaRtpCryptoDAO mediaRtpCryptoDAO,
                              NetIpPortStatService ipPortStatService, SipIntermediateService sipIntermediateService, NetIpPortStatService netIpPortStatService,
                              MediaRtpProfileDao mediaRtpProfileDao) {
    this.psVirtAddrDao = psVirtAddrDao;
    this.cctPortDao = cctPortDao;
    this.netInterfaceBindDao = netInterfaceBindDao;
    this.cctPropertiesDao = cctPropertiesDao;
    this.cctRouterService = cctRouterService;
    this.secDigestRealmDao = secDigestRealmDao;
    this.mediaRtpPortDao = mediaRtpPortDao;
    this.virtualPortInterfaceService = virtualPortInterfaceService;
    this.netInterfaceAddrTypeDao = netInterfaceAddrTypeDao;
    this.sipStackCfgDao = sipStackCfgDao;
    this.sipStackUsersDao = sipStackUsersDao;
    this.psPortInfoDao = psPortInfoDao;
    this.mediaRtpCryptoDAO = mediaRtpCryptoDAO;
    this.ipPortStatService = ipPortStatService;
    this.sipIntermediateService = sipIntermediateService;
    this.netIpPortStatService = netIpPortStatService;
    this.mediaRtpProfileDao = mediaRtpProfileDao;
  }

  /**
   * Get all SIP servers
   *
   * @return list of all SIP servers
   */
  @Override
  public List<SipServerJson> listSipServers() {
    // Only configs of type PROXY are listed, and each one maps to one SipServerJson.
    List<SipStackCfg> sipStackCfgs = sipStackCfgDao.loadMany(SipStackECfgType.PROXY);
    List<SipServerJson> sipServers = new ArrayList<>();
    sipStackCfgs.forEach(sipStackCfg -> {
              PsVirtAddr psVirtAddr = sipStackCfg.getPsVirtAddr();
              // A server with no PsPortInfo row for its virtual address gets a null status rather
              // than being skipped.
              Optional<PsPortInfo> psPortInfoOpt = psPortInfoDao.loadByVirtaddr(psVirtAddr.getVirtaddr());
              PsPortStateAttr status = psPortInfoOpt.map(PsPortInfo::getStateattrEnum).orElse(null);
              SipServerJson sipServer = new SipServerJson();
              sipServer.setId(psVirtAddr.getVirtaddr());
              sipServer.setName(psVirtAddr.getName());
              sipServer.setDomain(sipStackCfg.getLocaldomainname());
              sipServer.setAuthRequired(sipStackCfg.getAuthrequired());
              sipServer.setTcpEnabled(sipStackCfg.getTcpEnable());
              sipServer.setTcpPort(sipStackCfg.getTcpPort());
              sipServer.setUdpEnabled(sipStackCfg.getUdpEnable());
              sipServer.setUdpPort(sipStackCfg.getUdpPort());
              sipServer.setTlsEnabled(sipStackCfg.getTlsEnable());
              // The stored TLS minimum protocol is an integer code; the converter turns it back
              // into the enum that the JSON exposes.
              sipServer.setTlsMinProtocol(new Cdri3ENetTlsFltProtocolConverter().convertToEntityAttribute(sipStackCfg.getTlsMinprotocol()));
              sipServer.setTlsPort(sipStackCfg.getTlsPort());
              sipServer.setSrtpMode(EnumAUtil.getEnum(SwESdpSecurityMode.class, sipStackCfg.getSdpSrtpmode()));
              sipServer.setTlsCertid(sipStackCfg.getTlsCertid());
              sipServer.setRegistrarMinExpiry(sipStackCfg.getRegistrarMinexpiry());
              sipServer.setRegistrarMaxExpiry(sipStackCfg.getRegistrarMaxexpiry());
              sipServer.setStatus(status);
              // activeTout is kept in milliseconds and shown in whole seconds. For example, 120000
              // becomes 120, and a remainder such as 120500 is truncated to 120.
              sipServer.setCallDuration(sipStackCfg.getActiveTout() / 1000);
              sipServers.add(sipServer);
            }

    );
    log.info("All SIP servers: {}", sipServers);
    return sipServers;
  }

  /**
   * Builds the same view as listSipServers for one server, using id as the key for the virtual
   * address, the SIP stack config and the port state. updateSipServer also calls it to read the
   * current ports.
   */
  @Override
  public SipServerJson getSipServer(int id) {
    log.info("SIP server ID: {}", id);
    PsVirtAddr psVirtAddr = psVirtAddrDao.loadPsVirt(id);
    SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
    Optional<PsPortInfo> psPortInfoOpt = psPortInfoDao.loadByVirtaddr(id);
    PsPortStateAttr status = psPortInfoOpt.map(PsPortInfo::getStateattrEnum).orElse(null);
    SipServerJson sipServerJson = new SipServerJson();
    sipServerJson.setId(psVirtAddr.getVirtaddr());
    sipServerJson.setName(psVirtAddr.getName());
    sipServerJson.setDomain(sipStackCfg.getLocaldomainname());
    sipServerJson.setAuthRequired(sipStackCfg.getAuthrequired());
    sipServerJson.setTcpEnabled(sipStackCfg.getTcpEnable());
    sipServerJson.setTcpPort(sipStackCfg.getTcpPort());
    sipServerJson.setUdpEnabled(sipStackCfg.getUdpEnable());
    sipServerJson.setUdpPort(sipStackCfg.getUdpPort());
    sipServerJson.setTlsEnabled(sipStackCfg.getTlsEnable());
    sipServerJson.setTlsMinProtocol(new Cdri3ENetTlsFltProtocolConverter().convertToEntityAttribute(sipStackCfg.getTlsMinprotocol()));
    sipServerJson.setTlsPort(sipStackCfg.getTlsPort());
    sipServerJson.setSrtpMode(EnumAUtil.getEnum(SwESdpSecurityMode.class, sipStackCfg.getSdpSrtpmode()));
    sipServerJson.setTlsCertid(sipStackCfg.getTlsCertid());
    sipServerJson.setRegistrarMinExpiry(sipStackCfg.getRegistrarMinexpiry());
    sipServerJson.setRegistrarMaxExpiry(sipStackCfg.getRegistrarMaxexpiry());
    sipServerJson.setStatus(status);
    sipServerJson.setCallDuration(sipStackCfg.getActiveTout() / 1000);
    log.info("SIP server: {}", sipServerJson);
    return sipServerJson;
  }

  /**
   * Create new SIP server. New entry in pagingRouter is created if does not exists.
   *
   * @param sipServerJson basic configuration of SIP server {@link SipServerJson}
   * @return id of new SIP server
   */
  @Override
  @Transactional
  @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
      listeners = "retryLogger")
  public int createSipServer(SipServerJson sipServerJson) {
    log.info("Parameters to create SIP server: {}", sipServerJson);
    // Name and domain are trimmed before the emptiness check, so a value of only spaces is
    // rejected.
    Validate.notEmpty(sipServerJson.getName().trim(), "name");
    Validate.notEmpty(sipServerJson.getDomain().trim(), "domain");
    // Only explicitly given TCP and TLS ports are compared here, so 5070 for both fails before
    // anything is written. Defaults are filled in later by createSipStackCfg.
    validateTcpTlsPort(sipServerJson);

    Integer voipRouterId = cctRouterService.createOrGetRouterByName(VOIP_ROUTER_NAME, false);
    // The returned port id becomes the server id and the virtaddr of every record created below;
    // the name is stored trimmed.
    Integer portId = sipIntermediateService.createPort(sipServerJson.getName().trim(), PsPortProtocolStackId.SIP_STACK.getCode(), voipRouterId);
    // The bind must use portId, so it follows port creation.
    createNetInterfaceBind(portId);
    cctRouterService.createOrGetRouterByName(SIP_ROUTER_NAME, true);
    // Fields absent from the request fall back to defaults. authRequired becomes true when the
    // field is not dirty, srtpMode becomes ENABLE, and a null TLS minimum becomes the TLS 1.2
    // code. Null ports are resolved inside createSipStackCfg.
    createSipStackCfg(portId, sipServerJson.getDomain().trim(),
        sipServerJson.isDirtyField(SipServerJson.Fields.authRequired) ? sipServerJson.isAuthRequired() : true,
        sipServerJson.isTcpEnabled(), sipServerJson.getTcpPort(), sipServerJson.isUdpEnabled(), sipServerJson.getUdpPort(),
        sipServerJson.isTlsEnabled(), sipServerJson.getTlsPort(), sipServerJson.isDirtyField(SipServerJson.Fields.srtpMode) ? sipServerJson.getSrtpMode() : SwESdpSecurityMode.ENABLE,
        sipServerJson.getTlsCertid(), sipServerJson.getTlsMinProtocol() != null ? sipServerJson.getTlsMinProtocol().getCode() : Cdri3ENetTlsFltProtocol.TLS_V1_2.getCode());

    // Create MediaRTP port
    List<MediaRtpProfileCodec> codecs = new ArrayList<>();
    // creating MediaRtpProfileCodecs:
    //ptCodec0 - priority: 100, actualPayloadType: 11 (L16_MONO)
    //ptCodec1 - priority: 99, actualPayloadType: 9 (G722)
    //ptCodec2 - priority: 98, actualPayloadType: 8 (PCMA)
    //ptCodec3 - priority: 97, actualPayloadType: 0 (PCMU)
    codecs.add(prepareCodec(SdpERtpCodec.L16_MONO, 100, 11));
    codecs.add(prepareCodec(SdpERtpCodec.G722, 99, 9));
    codecs.add(prepareCodec(SdpERtpCodec.PCMA, 98, 8));
    codecs.add(prepareCodec(SdpERtpCodec.PCMU, 97, 0));

    // The RTP profile takes the request name as given, without the trim applied to the port name.
    createMediaRtpPort(portId, sipServerJson.getName(), codecs);

    // Called with the new portId after the RTP port is stored; the returned value is not used
    // here.
    virtualPortInterfaceService.getRtpInterface(portId);

    // Create MediaRtpCrypto
    List<MediaRtpCrypto> cryptos = prepareDefaultMediaRtpCryptos(portId);
    // Stores the two default crypto suites for this virtaddr, each as its own row.
    cryptos.forEach(mediaRtpCryptoDAO::store);

    // Called after the new TCP, UDP and TLS ports are saved, so the used-port data can include
    // them.
    ipPortStatService.updateUsedPorts();

    log.info("ID of created SIP server: {}", portId);
    // Callers use this id for getSipServer, updateSipServer and deleteSipServer.
    return portId;
  }


  @Override
  @Transactional
  @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
      listeners = "retryLogger")
  public void deleteSipServer(int id) {
    log.info("ID of SIP server to delete: {}", id);

    // Clients and trunks are removed first, through the intermediate service, before the config
    // rows they hang off.
    deleteSipStackUsers(id);
    // delete records from 'sec_digest_realms'
    SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
    // The realm id lives on the config row, so the config must be loaded before deleteByPort
    // removes it.
    secDigestRealmDao.delete(sipStackCfg.getRealmid());

    // delete records from 'sip_stack_cfg'
    sipStackCfgDao.deleteByPort(id);

    // delete entry in 'cct_port'
    deleteCctPort(id);

    // Delete media RTP rtpProfile 'media_rtp_profile'
    MediaRtpPort mediaRtpPort = mediaRtpPortDao.getMediaRtpPort(id);
    // The profile is found through the RTP port with the same virtaddr, so this lookup must happen
    // while that port row still exists.
    mediaRtpProfileDao.delete(mediaRtpPort.getProfileid());

    // Delete the SIP server
    psVirtAddrDao.deleteByVirtaddr(id);
    // Runs after removal so that the freed ports no longer count as used.
    ipPortStatService.updateUsedPorts();
  }

  /**
   * Deletes the port's properties row first when the port exists, then deletes the port by id in
   * every case.
   */
  private void deleteCctPort(int id) {
    Optional<CctPorts> portOpt = cctPortDao.loadById(id);
    portOpt.ifPresent(cctPorts -> cctPropertiesDao.delete(cctPorts.getPropertiesid()));
    cctPortDao.delete(id);
  }

  /**
   * Users are loaded once. All AOR users go through deleteClient before all ACCOUNT users go
   * through deleteTrunk, and users of any other type are not removed here.
   */
  private void deleteSipStackUsers(int id) {
    List<SipStackUsers> users = sipStackUsersDao.loadByVirtaddr(id);
    users.stream()
        .filter(u -> u.getTypeEnum() == SipStackEUserType.AOR)
        .forEach(u -> sipIntermediateService.deleteClient(id, u.getId()));
    users.stream()
        .filter(u -> u.getTypeEnum() == SipStackEUserType.ACCOUNT)
        .forEach(u -> sipIntermediateService.deleteTrunk(id, u.getId()));
  }

  /**
   * Applies a partial update in which most fields change only when marked dirty, but srtpMode,
   * both registrar expiries and callDuration change whenever they are non-null. AxisErrorException
   * is unchecked, because no throws clause declares it. Any rejection below therefore rolls back
   * the transaction, including a name already saved.
   */
  @Override
  @Transactional
  @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
      listeners = "retryLogger")
  public void updateSipServer(int id, SipServerJson sipServerJson) {
    log.info("SIP server with ID={} update parameters: {}", id, sipServerJson);
    // The name lives on PsVirtAddr, so it is saved at once, separately from the SIP config saved
    // at the end.
    if (sipServerJson.isDirtyField(SipServerJson.Fields.name)) {
      PsVirtAddr psVirtAddr = psVirtAddrDao.loadPsVirt(id);
      psVirtAddr.setName(sipServerJson.getName());
      psVirtAddrDao.save(psVirtAddr);
    }
    // Loaded once; all config changes below accumulate on this object until the single save.
    SipStackCfg sipStackCfg = sipStackCfgDao.load(id);

    if (sipServerJson.isDirtyField(SipServerJson.Fields.domain)) {
      // The trimmed domain is checked, but the domain is stored as sent.
      Validate.notEmpty(sipServerJson.getDomain().trim(), "domain");
      sipStackCfg.setLocaldomainname(sipServerJson.getDomain());
    }
    if (sipServerJson.isDirtyField(SipServerJson.Fields.authRequired)) {
      sipStackCfg.setAuthrequired(sipServerJson.isAuthRequired());
    }
    if (sipServerJson.isDirtyField(SipServerJson.Fields.tcpEnabled)) {
      // The port is checked only when TCP goes from a stored false to true. A flag that was
      // already on, or a stored null, skips the check.
      if (sipServerJson.isTcpEnabled() && Boolean.FALSE.equals(sipStackCfg.getTcpEnable())) {
        validatePort(sipServerJson.getTcpPort(), NetEIpProtocol.TCP.getCode(), SipServerJson.Fields.tcpPort.name());
      }
      sipStackCfg.setTcpEnable(sipServerJson.isTcpEnabled());
    }
    if (sipServerJson.isDirtyField(SipServerJson.Fields.tcpPort)) {
      // An unchanged port is not checked, because the server's own port could appear among the
      // used ports. For example, keeping 5060 passes, while moving to 5070 requires 5070 to be
      // free for TCP.
      if (!sipServerJson.getTcpPort().equals(getSipServer(id).getTcpPort())) {
        validatePort(sipServerJson.getTcpPort(), NetEIpProtocol.TCP.getCode(), SipServerJson.Fields.tcpPort.name());
      }
      sipStackCfg.setTcpPort(sipServerJson.getTcpPort());
    }
    if (sipServerJson.isDirtyField(SipServerJson.Fields.udpEnabled)) {
      if (sipServerJson.isUdpEnabled() && Boolean.FALSE.equals(sipStackCfg.getUdpEnable())) {
        validatePort(sipServerJson.getUdpPort(), NetEIpProtocol.UDP.getCode(), SipServerJson.Fields.udpPort.name());
      }
      sipStackCfg.setUdpEnable(sipServerJson.isUdpEnabled());
    }
    if (sipServerJson.isDirtyField(SipServerJson.Fields.udpPort)) {
      // Same rule as the TCP port: the port is checked only when it differs from the currently
      // stored UDP port.
      if (!sipServerJson.getUdpPort().equals(getSipServer(id).getUdpPort())) {
        validatePort(sipServerJson.getUdpPort(), NetEIpProtocol.UDP.getCode(), SipServerJson.Fields.udpPort.name());
      }
      sipStackCfg.setUdpPort(sipServerJson.getUdpPort());
    }
    if (sipServerJson.isDirtyField(SipServerJson.Fields.tlsEnabled)) {
      if (sipServerJson.isTlsEnabled() && Boolean.FALSE.equals(sipStackCfg.getTlsEnable())) {
        // The TLS port is checked under the TCP protocol number, so it may not match any TCP port
        // already in use.
        validatePort(sipServerJson.getTlsPort(), NetEIpProtocol.TCP.getCode(), SipServerJson.Fields.tlsPort.name());
      }
      sipStackCfg.setTlsEnable(sipServerJson.isTlsEnabled());
    }
    if (sipServerJson.isDirtyField(SipServerJson.Fields.tlsMinProtocol)) {

      sipStackCfg.setTlsMinprotocol(sipServerJson.getTlsMinProtocol().getCode());
    }
    if (sipServerJson.isDirtyField(SipServerJson.Fields.tlsPort)) {
      // Same rule as the TCP port: the port is checked only when it differs from the stored TLS
      // port, using the TCP protocol number.
      if (!sipServerJson.getTlsPort().equals(getSipServer(id).getTlsPort())) {
        validatePort(sipServerJson.getTlsPort(), NetEIpProtocol.TCP.getCode(), SipServerJson.Fields.tlsPort.name());
      }
      sipStackCfg.setTlsPort(sipServerJson.getTlsPort());
    }
    // TCP and TLS are compared only when both ports are dirty and non-null in the request; a
    // change to just one of them skips this check.
    if (sipServerJson.isDirtyField(SipServerJson.Fields.tcpPort) && sipServerJson.isDirtyField(SipServerJson.Fields.tlsPort) && (sipServerJson.getTlsPort() != null && sipServerJson.getTcpPort() != null)) {
      validateTcpTlsPort(sipServerJson);
    }
    // A non-null srtpMode is applied whether or not the field is marked dirty.
    if (sipServerJson.getSrtpMode() != null) {
      sipStackCfg.setSdpSrtpmode(sipServerJson.getSrtpMode().getCode());
    }
    if (sipServerJson.isDirtyField(SipServerJson.Fields.tlsCertid)) {
      sipStackCfg.setTlsCertid(sipServerJson.getTlsCertid());
    }
    if (sipServerJson.getRegistrarMinExpiry() != null) {
      sipStackCfg.setRegistrarMinexpiry(sipServerJson.getRegistrarMinExpiry());
    }
    if (sipServerJson.getRegistrarMaxExpiry() != null) {
      sipStackCfg.setRegistrarMaxexpiry(sipServerJson.getRegistrarMaxExpiry());
    }

    // Compared after both expiries are merged, so stored and requested values are checked
    // together. For example, a stored minimum of 60 with a requested maximum of 30 is rejected.
    if (sipStackCfg.getRegistrarMinexpiry() > sipStackCfg.getRegistrarMaxexpiry()) {
      throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.REGISTRAR_EXPIRE_INVALID,
          HttpStatus.UNPROCESSABLE_ENTITY.value(),
          sipStackCfg.getRegistrarMinexpiry(), sipStackCfg.getRegistrarMaxexpiry()
      ));
    }
    if (sipServerJson.getCallDuration() != null) {
      // Seconds, inclusive, so 0 and 3600 are accepted while 3601 is rejected.
      if (sipServerJson.getCallDuration() < CALL_DURATION_MIN || sipServerJson.getCallDuration() > CALL_DURATION_MAX) {
        AxisErrorResponse axisErrorResponse = ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.VALUE_OUT_OF_RANGE,
            HttpStatus.UNPROCESSABLE_ENTITY.value(), sipServerJson.getCallDuration(), CALL_DURATION_MIN, CALL_DURATION_MAX);
        throw new AxisErrorException(axisErrorResponse);
      }
      // Stored in milliseconds, the unit that the read methods divide by 1000; 600 seconds becomes
      // 600000.
      sipStackCfg.setActiveTout(sipServerJson.getCallDuration() * 1000);
    }
    // The single write of all config changes; nothing before it persists the config.
    sipStackCfgDao.save(sipStackCfg);
    ipPortStatService.updateUsedPorts();
    log.info("SIP server updated: {}", sipStackCfg);
  }

  /**
   * Both suites share the virtaddr. AES_CM_128_HMAC_SHA1_80 gets priority 100, ahead of
   * AES_CM_128_HMAC_SHA1_32 at 99.
   */
  private List<MediaRtpCrypto> prepareDefaultMediaRtpCryptos(Integer virtaddr) {
    MediaRtpCrypto crypto1 = new MediaRtpCrypto();
    crypto1.setVirtaddr(virtaddr);
    crypto1.setPriority(100);
    crypto1.setSuite(SdpECryptoSuite.AES_CM_128_HMAC_SHA1_80.getCode());

    MediaRtpCrypto crypto2 = new MediaRtpCrypto();
    crypto2.setVirtaddr(virtaddr);
    crypto2.setPriority(99);
    crypto2.setSuite(SdpECryptoSuite.AES_CM_128_HMAC_SHA1_32.getCode());

    List<MediaRtpCrypto> result = new ArrayList<>();
    result.add(crypto1);
    result.add(crypto2);
    return result;
  }

  /**
   * Bind the created port to the paging interface address type
   *
   * @param portId ID of created port
   */
  private void createNetInterfaceBind(int portId) {
    // Binds the SIP stack object (the port id) to the PAGING address type's id.
    NetInterfaceAddrType netInterfaceAddrType = netInterfaceAddrTypeDao.getNetInterfaceAddrType(NetEInterfaceAddrType.PAGING);
    NetInterfaceBind netInterfaceBind = new NetInterfaceBind();
    netInterfaceBind.setObjecttype(NetEInterfaceBindType.SIP_STACK.getCode());
    Integer addrTypeId = netInterfaceAddrType.getId();
    netInterfaceBind.setAddrtypeid(addrTypeId);
    netInterfaceBind.setObjectid(portId);
    netInterfaceBindDao.saveNetInterfaceBind(netInterfaceBind);
  }


  private void createMediaRtpPort(int virtaddr, String name, List<MediaRtpProfileCodec> codecs) {
    MediaRtpPort mediaRtpPort = new MediaRtpPort();
    // The two flag codes are added, which combines them as a bit set as long as they share no
    // bits.
    mediaRtpPort.setFlags(MediaBRtpPortFlags.FULL_TRANSCODING.getCode() + MediaBRtpPortFlags.SYMM_SEND.getCode());
    mediaRtpPort.setVirtaddr(virtaddr);
    mediaRtpPort.setLongtermglitch(DEFAULT_LONG_TERM_GLITCH);

    // The profile carries the server name, quality 0 and the given codec list. It is stored
    // through saveRtpPort with the port, and deleteSipServer later finds it via the port's profile
    // id.
    MediaRtpProfile mediaRtpProfile = new MediaRtpProfile();
    mediaRtpProfile.setName(name);
    mediaRtpProfile.setQuality(0);
    mediaRtpProfile.setMediaRtpProfileCodecs(codecs);

    mediaRtpPort.setMediaRtpProfile(mediaRtpProfile);
    mediaRtpPortDao.saveRtpPort(mediaRtpPort);
  }

  private void createSipStackCfg(Integer portId, String domain, boolean authRequired, boolean tcpEnable, Integer tcpPort, boolean udpEnable, Integer udpPort,
                                 boolean tlsEnable, Integer tlsPort,
                                 SwESdpSecurityMode srtpMode, Integer tlsCertid, Integer tlsMinProtocol) {


    SipStackCfg sipStackCfg = new SipStackCfg();

    Integer realmId = createRealm("registrar@" + domain, portId);

    sipStackCfg.setRealmid(realmId);
    sipStackCfg.setTypeEnum(SipStackECfgType.PROXY);
    sipStackCfg.setPort(portId);
    sipStackCfg.setLocaldomainname(domain);
    sipStackCfg.setAuthrequired(authRequired);
    sipStackCfg.setTcpEnable(tcpEnable);

    // Only enabled transports get a port. A null port defaults to 5060 for TCP and UDP and 5061
    // for TLS, and each chosen port must pass validatePort. TCP and UDP can both use 5060 because
    // the check compares the protocol too.
    if (tcpEnable) {
      if (tcpPort == null) {
        tcpPort = 5060;
      }
      validatePort(tcpPort, NetEIpProtocol.TCP.getCode(), SipServerJson.Fields.tcpPort.name());
      sipStackCfg.setTcpPort(tcpPort);
    }
    sipStackCfg.setUdpEnable(udpEnable);
    if (udpEnable) {
      if (udpPort == null) {
        udpPort = 5060;
      }
      validatePort(udpPort, NetEIpProtocol.UDP.getCode(), SipServerJson.Fields.udpPort.name());
      sipStackCfg.setUdpPort(udpPort);
    }
    sipStackCfg.setTlsEnable(tlsEnable);
    if (tlsEnable) {
      if (tlsPort == null) {
        tlsPort = 5061;
      }
      validatePort(tlsPort, NetEIpProtocol.TCP.getCode(), SipServerJson.Fields.tlsPort.name());
      sipStackCfg.setTlsPort(tlsPort);
    }
    // The TLS minimum and certificate are stored even when TLS is disabled.
    sipStackCfg.setTlsMinprotocol(tlsMinProtocol);
    sipStackCfg.setSdpSrtpmode(srtpMode.getCode());
    sipStackCfg.setTlsCertid(tlsCertid);
    // New servers start with a registrar maximum expiry of 180 and TLS peer verification 0; the
    // minimum expiry is not set here.
    sipStackCfg.setRegistrarMaxexpiry(180);
    sipStackCfg.setTlsPeerverify(0);

    sipStackCfgDao.save(sipStackCfg);
  }


  private Integer createRealm(String name, Integer portId) {
    SecDigestRealms realmx = new SecDigestRealms();
    realmx.setRealm(name);
    realmx.setOwnerId(portId);
    realmx.setOwnerType(SecERealmOwnerType.SIP_STACK_PORT.getCode());
    secDigestRealmDao.saveRealm(realmx);
    // The realm id is read back from the entity after saveRealm, so it must be populated by that
    // save.
    return realmx.getId();
  }

  /**
   * Create MediaRTP profile codec
   *
   * @param typeCodec   SdpERtpCodec
   * @param priority    int
   * @param payloadType int
   * @return MediaRtpProfileCodec
   */
  public static MediaRtpProfileCodec prepareCodec(SdpERtpCodec typeCodec, int priority, int payloadType) {
    // This method is public and static, and createSipServer calls it.
    MediaRtpProfileCodec codecPers = new MediaRtpProfileCodec();

    codecPers.setCodec(typeCodec.getCode());
    codecPers.setPriority(priority);
    codecPers.setPayloadtype(payloadType);
    // H264 and H263 get a clock rate of 90000, and every other codec gets 8000, including G722 and
    // L16_MONO.
    if (typeCodec == SdpERtpCodec.H264 || typeCodec == SdpERtpCodec.H263) {
      codecPers.setClockrate(90000);
    } else {
      codecPers.setClockrate(8000);
    }
    // Packet time and channel count are stored as -1 for every codec built here.
    codecPers.setPackettime(-1);
    codecPers.setChannels(-1);
    return codecPers;
  }

  // protocolNum is the IP protocol number (6 = TCP, 17 = UDP)
  private void validatePort(int portToUpdate, int protocolNum, String keyName) {
    // A port fails when it is at most 0, at least 65536, or already used with the same protocol
    // number. For example, 65535 passes if free, while 0 or 65536 always fail, and the error names
    // keyName.
    if (netIpPortStatService.getUsedPorts().stream().anyMatch(ipPort -> ipPort.getPort() == portToUpdate && ipPort.getProtocol() == protocolNum)
        || portToUpdate <= 0 || portToUpdate >= 65536) throw AxisErrorException.reportInvalidValue(keyName);

  }

  private void validateTcpTlsPort(SipServerJson sipServerJson) {
    // Both ports must be non-null before the comparison, which unboxes with intValue so that equal
    // values match rather than object identity. For example, 5061 for both TCP and TLS is
    // rejected.
    if (sipServerJson.getTlsPort() != null && sipServerJson.getTcpPort() != null && sipServerJson.getTlsPort().intValue() == sipServerJson.getTcpPort().intValue()) {
      throw AxisErrorException.reportInvalidValue("invalid port, TCP and TLS has to have different port number");
    }
  }

}
