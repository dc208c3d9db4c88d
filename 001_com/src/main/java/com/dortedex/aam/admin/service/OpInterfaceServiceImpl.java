/*
 * Creates, lists and deletes operator web audio sources used for paging, and plays library files
 * into temporary zones. A one-way source gets a new WEB_AUDIO_SESSION zone bound to the requested
 * physical zones, while a two-way source is attached to the prop of a single sink. Both kinds save
 * an Opus web endpoint, a WEB dev source that points to it, and a prop-source link whose priority
 * is found by stepping below the lowest paging priority in a group. Each new object is also
 * recorded as a temporary entry for the site. Listing rebuilds request-shaped JSON from the stored
 * endpoints and then derives busy zones and sinks from web sources and from INPUT and PLAYONESHOT
 * sessions.
 */
package com.dortedex.aam.admin.service;

import static com.dortedex.aam.admin.error.LibraryExceptionCodes.AXIS_AAM_FILE_NOT_FOUND_ID;
import static com.dortedex.aam.admin.error.LicenseExceptionCodes.AXIS_AAM_NO_LICENSE;
import static com.dortedex.aam.admin.error.OperateExceptionCodes.AXIS_AAM_SITE_NOT_FOUND;
import static com.dortedex.aam.admin.error.SourceExceptionCodes.AXIS_AAM_WEB_SOURCE_NOT_FOUND;
import static com.dortedex.aam.admin.error.ZoneExceptionCodes.AXIS_AAM_SINK_IN_CALL;
import static com.dortedex.aam.admin.error.ZoneExceptionCodes.AXIS_AAM_ZONE_IN_CALL;
import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;

import com.dortedex.aam.admin.api.json.SourcePriorityGroup;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.LicenseStateJson;
import com.dortedex.aam.admin.apiweb.v1.controller.opinterface.OpInterfaceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.opinterface.OpInterfaceTypesEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.opinterface.OpInterfaceWrapJson;
import com.dortedex.aam.admin.apiweb.v1.controller.opinterface.PlayFileJson;
import com.dortedex.aam.admin.db.model.base.AamZoneBindBase;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamSession;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.AamTemporary;
import com.dortedex.aam.admin.db.model.sub.AamTextSource;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.db.model.sub.AamWebEndpoint;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.db.model.sub.DbItfActiveInstances;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionStatus;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionUtil;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionsDaos;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionsService;
import com.dortedex.aam.admin.orm.dao.AamCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryItemDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistItemDao;
import com.dortedex.aam.admin.orm.dao.AamPropCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.AamSessionDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.AamTemporaryDao;
import com.dortedex.aam.admin.orm.dao.AamTextSourceDao;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.orm.dao.AamWebEndpointDao;
import com.dortedex.aam.admin.orm.dao.AamZoneBindDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.AamZoneSinkDao;
import com.dortedex.aam.admin.orm.dao.DbItfActiveInstancesDao;
import com.dortedex.aam.admin.orm.dao.SinstatDao;
import com.dortedex.aam.admin.util.LibraryUtil;
import com.dortedex.aam.admin.util.PropCategoryUtil;
import com.dortedex.aam.admin.util.usermanagement.OauthPermissionUtil;
import com.dortedex.aam.admin.util.visualprofile.TextSourceUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.LicEState;
import cz.nn.netspeaker.common.gen.enums.MediaEAudioCoding;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamTemporaryType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamTextSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.exception.NoRecordException;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional(readOnly = true)
@RequiredArgsConstructor
public class OpInterfaceServiceImpl implements OpInterfaceService {

  private final AamSiteDao aamSiteDao;
  private final AamZoneDao aamZoneDao;
  private final AamPropDao aamPropDao;
  private final AamPropCategoryDao aamPropCategoryDao;
  private final AamCategoryDao aamCategoryDao;
  private final AamZoneBindDao aamZoneBindDao;
  private final AamWebEndpointDao aamWebEndpointDao;
  private final AamDevSourceDao aamDevSourceDao;
  private final AamPropSourceDao aamPropSourceDao;
  private final AamDevSinkDao aamDevSinkDao;
  private final AamTemporaryDao aamTemporaryDao;
  private final DbItfActiveInstancesDao dbItfActiveInstancesDao;
  //plataudio part
  private final AamPlaylistDao aamPlaylistDao;
  private final AamPlaylistItemDao aamPlaylistItemDao;
  private final AamLibraryItemDao aamLibraryItemDao;
  private final SinstatDao aamDevSinkStatDao;
  /**
   * Not final, so the Lombok constructor does not inject it; init builds it from the injected
   * DAOs.
   */
  private AudioSessionsDaos audioSessionsDaos;
  private final AamZoneSinkDao aamZoneSinkDao;

  /**
   * Source and playlist names are built from this, with "Speak", "Call" or a file title as the
   * argument.
   */
  private static final String OPERATOR_INTERFACE = "Paging interface - %s";
  private final LicenseService licenseService;
  private final AamUserDao aamUserDao;
  private final AamSessionDao aamSessionDao;
  private final AamDevDao aamDevDao;
  private final AamTextSourceDao aamTextSourceDao;

  /**
   * Runs after constructor injection, so every DAO passed here is already set before any
   * playServerFile, stop or status call uses the bundle.
   */
  @PostConstruct
  public void init() {
    audioSessionsDaos = new AudioSessionsDaos(
            aamPlaylistDao, aamDevSourceDao, aamDevSinkDao,
            aamPlaylistItemDao, aamCategoryDao, aamLibraryItemDao,
            aamZoneDao, aamPropSourceDao, aamDevSinkStatDao, aamTextSourceDao);
  }

  @Override
  @Transactional
  public OpInterfaceJson createWebSource(final OpInterfaceJson opInterfaceJson) {
    final LicenseStateJson licenseStateJson = licenseService.getLicenseState();

    // A null license state or any state other than VALID falls through to a 422 error. A type that
    // is neither ONEWAY nor TWOWAY returns the request unchanged and creates nothing.
    if (licenseStateJson != null && licenseStateJson.getStateStatus().equals(LicEState.VALID)) {
      if (opInterfaceJson.getType().equals(OpInterfaceTypesEnum.ONEWAY)) {
        this.createOneWay(opInterfaceJson);
      } else if (opInterfaceJson.getType().equals(OpInterfaceTypesEnum.TWOWAY)) {
        this.createTwoWay(opInterfaceJson);
      }

      // The create helpers write srcId and srcName into this same object, so the caller receives
      // the new source id.
      return opInterfaceJson;
    }

    throw new AxisErrorException(
            prepareAxisErrorResponse(AXIS_AAM_NO_LICENSE, HttpStatus.UNPROCESSABLE_ENTITY.value()));
  }

  private void createOneWay(final OpInterfaceJson opInterfaceJson) {
    // A one-way source is addressed by zones only, so any sinkId sent by the client is dropped
    // from the returned JSON.
    opInterfaceJson.setSinkId(null);

    final AamSite site = this.getSite();
    // The zone is created and checked first: if a requested zone is already in a web call, the
    // error is thrown before the endpoint or source is saved.
    final AamZone tempZone = prepareZone(opInterfaceJson.getZoneIds(), site);

    // create new AamWebEndpoint
    final AamWebEndpoint aamWebEndpoint = new AamWebEndpoint();
    aamWebEndpoint.setAudiopropCodec(MediaEAudioCoding.OPUS.getCode());
    aamWebEndpoint.setHolduptime(opInterfaceJson.getHoldup());
    // Saved before the dev source because its generated id becomes the source's propid just below.
    aamWebEndpointDao.save(aamWebEndpoint);

    // create new DevSource
    final AamDevSource devSource = new AamDevSource();
    devSource.setTypeEnum(NetspkEAamSourceType.WEB);
    devSource.setName(String.format(OPERATOR_INTERFACE, "Speak"));
    devSource.setPropid(aamWebEndpoint.getId());
    devSource.setCategoryid(aamCategoryDao.getByType(NetspkEAamSourceCategory.PAGING.getCode()).getId());
    prepareVisualProfile(opInterfaceJson, devSource);
    aamDevSourceDao.saveAamDevSource(devSource);

    // calculate the priority and connect the source to the zone
    var priorityGroup = SourcePriorityGroup.getById(tempZone.getApipriority());
    Integer priority = null;
    // The loop takes the lowest existing paging priority in the group and asks prevPriority for
    // the slot before it. When none is given, it renumbers the group and retries. It runs at most
    // twice, so a second failure leaves priority null when the link is saved.
    for (int i = 0; i < 2; i++) {
      priority = aamPropSourceDao.findLowestPriorityByCategoryAndPriorityGroup(
              NetspkEAamSourceCategory.PAGING,
              priorityGroup);
      priority = SourcePriorityGroup.prevPriority(priorityGroup, priority).orElse(null);
      if (priority != null) break;
      aamPropSourceDao.renumberPriorities(NetspkEAamSourceCategory.PAGING.getCode(), priorityGroup);
    }
    var propSource = new AamPropSource();
    // Links the new source to the temporary zone's prop, which toJson later reads to classify the
    // source as ONEWAY.
    propSource.setPropid(tempZone.getAamProp().getId());
    propSource.setSourceid(devSource.getId());
    propSource.setPriority(priority);
    aamPropSourceDao.saveAamPropSource(propSource);

    // Only the dev source is recorded here; the temporary zone was already recorded inside
    // prepareZone.
    createAamTemporary(site, NetspkEAamTemporaryType.DEV_SOURCE.getCode(), devSource.getId());

    opInterfaceJson.setSrcId(devSource.getId());
    opInterfaceJson.setSrcName(devSource.getName());
  }

  private void prepareVisualProfile(OpInterfaceJson opInterfaceJson, AamDevSource devSource) {
    // A missing visual-profile flag is stored as DEFAULT rather than left unset.
    devSource.setTextenable((opInterfaceJson.getVisualProfileEnabled() != null)
            ? opInterfaceJson.getVisualProfileEnabled().getCode()
            : NetspkEAamDefaultBool.DEFAULT.getCode());
    devSource.setTextprofileid(opInterfaceJson.getVisualProfileId());
    // A null customText creates no text source. An empty string still creates a SENTENCE text
    // source, but its sentence is stored as null.
    if (opInterfaceJson.getCustomText() != null) {
      final AamTextSource aamTextSource = new AamTextSource();
      aamTextSource.setTypeEnum(NetspkEAamTextSourceType.SENTENCE);
      aamTextSource.setSentence(opInterfaceJson.getCustomText().isEmpty() ? null : opInterfaceJson.getCustomText());
      aamTextSourceDao.save(aamTextSource);
      // The text source must be saved first so its generated id exists; the dev source itself is
      // saved by the caller afterwards.
      devSource.setTextsourceid(aamTextSource.getId());
    }
  }

  /**
   * Returns the first site.
   *
   * @return site
   */
  private AamSite getSite() {
    final List<AamSite> sites = aamSiteDao.getAamSites();
    // A null or empty site list is a 500 error, because every temporary zone and temporary record
    // needs a site id.
    if (sites == null || sites.isEmpty()) {
      throw new AxisErrorException(
              prepareAxisErrorResponse(AXIS_AAM_SITE_NOT_FOUND, HttpStatus.INTERNAL_SERVER_ERROR.value()));
    }

    return sites.getFirst();
  }

  private AamZone prepareZone(final List<Integer> zoneIds, final AamSite site) {
    // Only null is rejected: an empty list produces a temporary zone with no bound children.
    Validate.notNull(zoneIds, "zoneIds");

    // create new AamZone
    final AamZone tempZone = new AamZone();
    tempZone.setSiteid(site.getId());
    tempZone.setName("Selected zones");
    tempZone.setTypeEnum(NetspkEAamZoneType.WEB_AUDIO_SESSION);
    // The zone is saved before its prop and binds are created, since both need its generated id.
    aamZoneDao.save(tempZone);
    //create prop for zone
    PropCategoryUtil.createAndSaveProp(tempZone, aamPropDao, aamPropCategoryDao, aamCategoryDao);

    // Copying into a HashSet drops duplicates, so zone ids [3, 3, 5] give exactly two binds, to 3
    // and 5.
    addZones(tempZone.getId(), new HashSet<>(zoneIds));
    createAamTemporary(site, NetspkEAamTemporaryType.ZONE.getCode(), tempZone.getId());

    return tempZone;
  }

  @Override
  @Transactional
  public Integer playServerFile(final PlayFileJson playFileJson) {
    // Only the first file id is used; any further ids play no part in naming the playlist.
    Validate.notEmptyList(playFileJson.getFileIds(), "fileIds");

    // The site is fetched before the file, so a missing site gives a 500 error even when the file
    // id is also bad.
    final AamSite site = this.getSite();

    //get file
    final String tmpPlaylistName;
    try {
      // Integer.valueOf throws on a non-numeric id. That exception, like any failure in the lookup
      // or title building, is reported as a 404 naming the first file id.
      AamLibraryItem aamLibraryItem = audioSessionsDaos.getAamLibraryItemDao().findById(Integer.valueOf(playFileJson.getFileIds().getFirst()));
      // Uses the item's title when set, otherwise a title derived from its path, as in "Paging
      // interface - <title>".
      tmpPlaylistName = String.format(
          OPERATOR_INTERFACE, aamLibraryItem.getTitle() != null ? aamLibraryItem.getTitle() : LibraryUtil.getFileTitle(aamLibraryItem.getPath()));
    } catch (Exception e) {
      throw new AxisErrorException(
          prepareAxisErrorResponse(AXIS_AAM_FILE_NOT_FOUND_ID, HttpStatus.NOT_FOUND.value(), playFileJson.getFileIds().getFirst()));
    }

    //start audio playlist
    final AamZone tempZone = prepareZone(playFileJson.getZoneIds(), site);
    AudioSessionUtil.playAudioSessionFile(
        tmpPlaylistName, tempZone, playFileJson, true, AudioSessionsService.apiDefaultCategory, audioSessionsDaos);

    // The temporary zone id is the handle the client passes to stopPlayServerFile and
    // statusPlayServerFile.
    return tempZone.getId();
  }

  @Override
  @Transactional
  public void stopPlayServerFile(final Integer tmpZoneId) {
    // The session helpers look zones up by string id, so the integer is converted with string
    // concatenation.
    AamZone zone = AudioSessionUtil.getSession(tmpZoneId + "", aamZoneDao);
    AudioSessionUtil.deletePlayListFromZone(zone, true, audioSessionsDaos);
  }

  @Override
  public AudioSessionStatus statusPlayServerFile(final Integer tmpZoneId) {
    return AudioSessionUtil.getAudioSessionStatus(tmpZoneId + "", audioSessionsDaos);
  }

  private void createTwoWay(final OpInterfaceJson opInterfaceJson) {
    // A two-way source needs a sink; zoneIds are cleared because the source is addressed only by
    // that sink.
    Validate.notNull(opInterfaceJson.getSinkId(), "sinkId");
    opInterfaceJson.setZoneIds(null);
    // Rejects a sink that already has a source attached before anything is saved.
    this.checkSinkInCall(opInterfaceJson.getSinkId());

    final List<AamSite> sites = aamSiteDao.getAamSites();
    if (sites == null || sites.isEmpty()) {
      throw new AxisErrorException(
              prepareAxisErrorResponse(AXIS_AAM_SITE_NOT_FOUND, HttpStatus.INTERNAL_SERVER_ERROR.value()));
    }
    final AamSite site = sites.getFirst();
    // get prop for sink
    AamProp aamProp = aamPropDao.findByObjectIdAndObjectType(opInterfaceJson.getSinkId(), NetspkEAamPropType.DEV_SINK.getCode()).orElse(null);
    if (aamProp == null) {
      // create new prop
      aamProp = new AamProp();
      aamProp.setObjecttypeEnum(NetspkEAamPropType.DEV_SINK);
      aamProp.setObjectid(opInterfaceJson.getSinkId());
      aamPropDao.saveAamProp(aamProp);
    }

    // create new AamWebEndpoint
    final AamWebEndpoint aamWebEndpoint = new AamWebEndpoint();
    aamWebEndpoint.setAudiopropCodec(MediaEAudioCoding.OPUS.getCode());
    aamWebEndpoint.setHolduptime(opInterfaceJson.getHoldup());
    aamWebEndpointDao.save(aamWebEndpoint);

    // create new AamDevSource
    final AamDevSource devSource = new AamDevSource();
    devSource.setTypeEnum(NetspkEAamSourceType.WEB);
    devSource.setName(String.format(OPERATOR_INTERFACE, "Call"));
    // As in the one-way path, the endpoint id is stored as the source's propid.
    devSource.setPropid(aamWebEndpoint.getId());
    devSource.setCategoryid(aamCategoryDao.getByType(NetspkEAamSourceCategory.PAGING.getCode()).getId());
    // if the speaker has a microphone, set it in MonitorId
    AamDev deviceWithAudioInput = aamDevSinkDao.getAamDevSinkWithDev(opInterfaceJson.getSinkId()).getAamDev();
    // Only the device's first source becomes the monitor; a device with no sources gets no
    // monitor.
    if (deviceWithAudioInput != null && !deviceWithAudioInput.getDevSources().isEmpty()) {
      devSource.setMonitorid(deviceWithAudioInput.getDevSources().getFirst().getId());
    }
    prepareVisualProfile(opInterfaceJson, devSource);
    aamDevSourceDao.saveAamDevSource(devSource);

    // create new AamPropSource
    AamPropSource aamPropSource = new AamPropSource();
    aamPropSource.setSourceid(devSource.getId());
    aamPropSource.setPropid(aamProp.getId());
    // calculate priority
    Integer priority = null;
    // Same two-try search as the one-way path, but always in the HIGH_OPERATOR group, because no
    // temporary zone supplies an apipriority here.
    for (int i = 0; i < 2; i++) {
      priority = aamPropSourceDao.findLowestPriorityByCategoryAndPriorityGroup(
              NetspkEAamSourceCategory.PAGING,
              SourcePriorityGroup.HIGH_OPERATOR);
      priority = SourcePriorityGroup.prevPriority(SourcePriorityGroup.HIGH_OPERATOR, priority).orElse(null);
      if (priority != null) break;
      aamPropSourceDao.renumberPriorities(NetspkEAamSourceCategory.PAGING.getCode(), SourcePriorityGroup.HIGH_OPERATOR);
    }
    aamPropSource.setPriority(priority);
    aamPropSourceDao.saveAamPropSource(aamPropSource);

    // No temporary zone exists for a call, so only the dev source is recorded.
    createAamTemporary(site, NetspkEAamTemporaryType.DEV_SOURCE.getCode(), devSource.getId());

    opInterfaceJson.setSrcId(devSource.getId());
    opInterfaceJson.setSrcName(devSource.getName());
  }

  private void createAamTemporary(final AamSite site, final int objType, final int objId) {
    final AamTemporary aamTemporary = new AamTemporary();
    aamTemporary.setObjecttype(objType);
    aamTemporary.setObjectid(objId);
    aamTemporary.setSiteid(site.getId());

    // The owner is set only when a logged-in user is found, and the node only when an active
    // instance exists; otherwise both stay unset.
    final Optional<AamUser> aamUserOptional = OauthPermissionUtil.getLoggedUser(aamUserDao, true);
    aamUserOptional.ifPresent(aamUser -> aamTemporary.setOwnerid(aamUser.getSecuserid()));

    final Optional<DbItfActiveInstances> activeInstancesOptional = dbItfActiveInstancesDao.getActiveInstance();
    activeInstancesOptional.ifPresent(dbItfActiveInstances -> aamTemporary.setNodeid(dbItfActiveInstances.getId()));

    aamTemporaryDao.save(aamTemporary);
  }

  @Override
  public OpInterfaceWrapJson listWebSources() {
    // Every WEB endpoint is loaded with its dev source and prop sources, which toJson walks to
    // rebuild each entry.
    final List<AamWebEndpoint> aamWebEndpoints =
            aamWebEndpointDao.getAamWebEndpointsWithPropSrc(NetspkEAamSourceType.WEB.getCode());
    OpInterfaceWrapJson opInterfaceWrapJson = new OpInterfaceWrapJson();
    List<OpInterfaceJson> opInterfaceJsons = toJson(aamWebEndpoints);
    opInterfaceWrapJson.setOpInterfaces(opInterfaceJsons);
    // Must run before the session pass below, because it creates the busy sets that
    // addBusyFromSession adds to.
    addBusy(opInterfaceWrapJson);

    // add all monitor/INPUT sinks and zones from AamSession
    aamSessionDao.getAll().stream()
            .filter(aamSession -> aamSession.getAamDevSource().getTypeEnum().equals(NetspkEAamSourceType.INPUT) ||
                    aamSession.getAamDevSource().getTypeEnum().equals(NetspkEAamSourceType.PLAYONESHOT))
            .forEach(aamSession -> addBusyFromSession(opInterfaceWrapJson, aamSession));

    return opInterfaceWrapJson;
  }

  private void addBusy(OpInterfaceWrapJson opInterfaceWrapJson) {
    // Replaces any existing sets, so the busy data reflects only this listing.
    opInterfaceWrapJson.setBusyZones(new HashSet<>());
    opInterfaceWrapJson.setBusySinks(new HashSet<>());

    opInterfaceWrapJson.getOpInterfaces()
            .forEach(webSource -> {
              // A one-way source marks its zones busy plus every sink in them. For zones [1, 2],
              // where zone 1 has sinks {10, 11} and zone 2 has {11}, the result is zones {1, 2}
              // and sinks {10, 11}.
              if (webSource.getType().equals(OpInterfaceTypesEnum.ONEWAY)) {
                opInterfaceWrapJson.getBusyZones().addAll(webSource.getZoneIds());
                List<AamZoneSink> zoneSinks = new ArrayList<>();
                webSource.getZoneIds().forEach(zId -> zoneSinks.addAll(aamZoneSinkDao.listByZoneId(zId)));
                zoneSinks.forEach(zs -> opInterfaceWrapJson.getBusySinks().add(zs.getSinkid()));
              } else {
                // A call marks its sink busy plus every zone that contains that sink.
                opInterfaceWrapJson.getBusySinks().add(webSource.getSinkId());
                List<AamZoneSink> zoneSinks = aamZoneSinkDao.listBySinkId(webSource.getSinkId());
                zoneSinks.forEach(zs -> opInterfaceWrapJson.getBusyZones().add(zs.getZoneid()));
              }
            });
  }

  private void addBusyFromSession(OpInterfaceWrapJson opInterfaceWrapJson, AamSession aamSession) {
    // For an INPUT session only the first sink of the source's device is marked busy; a device
    // with no sinks marks nothing.
    if (aamSession.getAamDevSource().getTypeEnum().equals(NetspkEAamSourceType.INPUT)) {
      var devSinks = aamDevDao.getDeviceAndSinks(aamSession.getAamDevSource().getDevid()).getDevSinks();
      if (!devSinks.isEmpty()) {
        opInterfaceWrapJson.getBusySinks().add(devSinks.getFirst().getId());
      }
    } else {
      // A play-one-shot session is expanded through the zones it plays into, then through each
      // zone's bound child zones.
      List<Integer> zoneIds = aamSessionDao.getSessionsZones(aamSession.getPropid(), aamSession.getSourceid());
      for (Integer zoneId : zoneIds) {
        aamZoneBindDao.listByZoneId(zoneId)
                .forEach(aZb -> {
                  // A child zone already in the set is skipped, so its sinks are not looked up
                  // again. Each new child contributes every sink loaded with that zone.
                  if (!opInterfaceWrapJson.getBusyZones().contains(aZb.getChildid())) {
                    opInterfaceWrapJson.getBusyZones().add(aZb.getChildid());
                    aamZoneDao.getAamZoneWithChildren(aZb.getChildid())
                            .getZoneSinks()
                            .forEach(zs -> opInterfaceWrapJson.getBusySinks().add(zs.getSinkid()));
                  }
                });
      }
    }
  }

  @Override
  public void getWebSource(final int srcId) {
    try {
      // Only checks that a WEB source with this id exists; nothing is returned, and a missing
      // record becomes a 404.
      aamDevSourceDao.findByIdAndType(srcId, NetspkEAamSourceType.WEB);
    } catch (NoRecordException ex) {
      throw new AxisErrorException(
              prepareAxisErrorResponse(AXIS_AAM_WEB_SOURCE_NOT_FOUND, HttpStatus.NOT_FOUND.value(), srcId));
    }
  }

  @Override
  @Transactional
  public void deleteWebSource(int srcId) {
    try {
      AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(srcId);
      // The source's first prop link decides what else is removed along with the source.
      AamPropSource aamPropSource = aamPropSourceDao.findByDevSource(aamDevSource.getId()).getFirst();
      AamProp aamProp = aamPropDao.loadPropById(aamPropSource.getPropid());
      // A one-way source is linked to its temporary zone's prop, so that zone is deleted too. A
      // call is linked to the sink's prop, which is left in place.
      if (NetspkEAamPropType.ZONE.getCode() == aamProp.getObjecttype()) {
        AamZone zoneToDelete = aamZoneDao.getAamZone(aamProp.getObjectid());
        aamZoneDao.deleteZone(zoneToDelete.getId());
      }
      // Deleted after the zone, because the prop link used to find the zone hangs off this source.
      aamDevSourceDao.deleteAamDevSource(srcId);
    } catch (NoRecordException ex) {
      throw new AxisErrorException(
              prepareAxisErrorResponse(AXIS_AAM_WEB_SOURCE_NOT_FOUND, HttpStatus.NOT_FOUND.value(), srcId));
    }
  }

  private void addZones(final int tempZoneId, final HashSet<Integer> physZoneIds) {
    // All requested zones are checked before any bind is saved, so a conflict adds no binds from
    // this call.
    this.checkZoneInCall(physZoneIds.stream().toList());
    for (int zoneId : physZoneIds) {
      final AamZoneBind zoneBind = new AamZoneBind();
      zoneBind.setZoneid(tempZoneId);
      zoneBind.setChildid(zoneId);
      aamZoneBindDao.save(zoneBind);
    }
  }

  private void checkZoneInCall(final List<Integer> zoneIds) {
    // Finds binds of these zones that already belong to zones carrying WEB prop sources. For
    // example, requesting [4, 7] while zone 7 is bound under another web source's zone fails with
    // affected zones [7].
    List<AamZoneBind> zoneBinds = aamZoneBindDao.listBindsWithPropSources(zoneIds, NetspkEAamSourceType.WEB.getCode());
    if (zoneBinds != null && !zoneBinds.isEmpty()) {
      List<Integer> affectedZones = zoneBinds.stream().map(AamZoneBindBase::getChildid).toList();
      throw new AxisErrorException(
              prepareAxisErrorResponse(AXIS_AAM_ZONE_IN_CALL, HttpStatus.UNPROCESSABLE_ENTITY.value(), new ArrayList<>(affectedZones)));
    }
  }

  private void checkSinkInCall(final Integer sinkId) {
    // A sink that already has a source attached is treated as in a call and rejected with 422.
    if (aamDevSinkDao.getAamDevSinkWithSource(sinkId).isPresent())
      throw new AxisErrorException(prepareAxisErrorResponse(AXIS_AAM_SINK_IN_CALL, HttpStatus.UNPROCESSABLE_ENTITY.value(), sinkId));
  }

  private List<OpInterfaceJson> toJson(final List<AamWebEndpoint> aamWebEndpoints) {
    List<OpInterfaceJson> opInterfaceJsons = new ArrayList<>();
    // Each endpoint produces one entry in the same order as the DAO list, with fields mirroring
    // what the create methods stored.
    aamWebEndpoints.forEach(aamWebEndpoint -> {
      OpInterfaceJson opInterfaceJson = new OpInterfaceJson();

      opInterfaceJson.setSrcId(aamWebEndpoint.getAamDevSource().getId());
      opInterfaceJson.setSrcName(aamWebEndpoint.getAamDevSource().getName());
      opInterfaceJson.setVisualProfileEnabled(aamWebEndpoint.getAamDevSource().getTextEnabledEnum());
      opInterfaceJson.setVisualProfileId(aamWebEndpoint.getAamDevSource().getTextprofileid());
      opInterfaceJson.setCustomText(TextSourceUtil.getCustomText(aamWebEndpoint.getAamDevSource().getAamTextSource()));
      opInterfaceJson.setHoldup(aamWebEndpoint.getHolduptime());

      // Only the first prop link of the source is consulted to classify it.
      AamProp aamProp = aamWebEndpoint.getAamDevSource().getAamPropSources().getFirst().getAamProp();
      if (aamProp.getObjectTypeEnum().equals(NetspkEAamPropType.DEV_SINK)) {
        // A DEV_SINK prop means a call, so the prop's object id is resolved through the sink DAO
        // to fill sinkId.
        opInterfaceJson.setSinkId(aamDevSinkDao.getAamDevSink(aamProp.getObjectid()).getId());
        opInterfaceJson.setType(OpInterfaceTypesEnum.TWOWAY);
      } else if (aamProp.getObjectTypeEnum().equals(NetspkEAamPropType.ZONE)) {
        // A ZONE prop points at the temporary zone; the physical zone ids are its binds' child
        // ids, as saved by addZones.
        List<Integer> physZoneIds = aamZoneBindDao.listByZoneId(aamProp.getObjectid()).stream()
                .map(AamZoneBindBase::getChildid)
                .toList();
        opInterfaceJson.setZoneIds(physZoneIds);
        opInterfaceJson.setType(OpInterfaceTypesEnum.ONEWAY);
      }

      opInterfaceJsons.add(opInterfaceJson);
    });
    return opInterfaceJsons;
  }
}
