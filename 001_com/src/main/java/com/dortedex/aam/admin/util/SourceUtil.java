/*
 * Helpers that turn API requests into AAM audio sources and into pre/post announcement records.
 * The two preparePaging methods check or allocate a phone number, create the SIP paging port
 * through SipIntermediateService, and store the returned user id as the source's propid on the
 * given entity without saving it. addPagingSource and addRtpSource set type, category and enable
 * flag and save the source. createPrePost, updatePrePost and setPrePost share one storage rule:
 * there is a bind row per owner and announcement type. A null pgannid marks a slot switched off, a
 * missing bind means the owner-type default, and SITE announcement names carry a "Global-" prefix
 * that setPrePost reads back.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.api.json.SourceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.VoipJson;
import com.dortedex.aam.admin.db.model.sub.AamCategory;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamPgAnn;
import com.dortedex.aam.admin.db.model.sub.AamPgAnnBind;
import com.dortedex.aam.admin.db.model.sub.AamPgAnnItem;
import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;
import com.dortedex.aam.admin.enums.AamPrePostOption;
import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionSIP;
import com.dortedex.aam.admin.orm.dao.AamCategoryDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceInputDao;
import com.dortedex.aam.admin.orm.dao.AamPgAnnBindDao;
import com.dortedex.aam.admin.orm.dao.AamPgAnnDao;
import com.dortedex.aam.admin.orm.dao.AamPgAnnItemDao;
import com.dortedex.aam.admin.orm.dao.AamRtpSourceDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctRouterNumberDao;
import com.dortedex.aam.admin.orm.dao.telephony.MediaRtpInterfaceDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackCfgDao;
import com.dortedex.aam.admin.service.telephony.PortRouterUserNumber;
import com.dortedex.aam.admin.service.telephony.SipIntermediateService;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPgAnnAction;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPgAnnOwnerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPgAnnTone;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPgAnnType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.Optional;

public class SourceUtil {

    /**
     * Field name reported in validation and uniqueness errors for the phone number.
     */
    public static final String PHONE_NUMBER = "phoneNumber";
    /**
     * Increment added to the highest stored phone number when a new number is generated.
     */
    private static final int NUMBERS_STEP = 1;
    /**
     * Prefix of names given to paging sources created for SIP audio sessions; the phone number is
     * appended, e.g. extension 105 gives "API audio session 105".
     */
    public static final String SOURCE_NAME_START = "API audio session ";
    /**
     * Prefix of names for RTP sources; the RTP source id is appended.
     */
    public static final String SOURCE_RTP_NAME_START = "API audio session RTP ";

    private SourceUtil() {
    }

    /**
     * Validates the phone number from the request's voip section and creates a paging VoIP port
     * named after the request. A missing voip section, or an empty, malformed or already stored
     * number, fails before any port is created.
     */
    public static void preparePaging(SourceJson streamJson, AamDevSource aamDevSource, SipIntermediateService sipIntermediateService,
            CctRouterNumberDao cctRouterNumberDao) {
        Validate.notNull(streamJson.getVoip(), "voip");
        Validate.notEmpty(streamJson.getVoip().getPhoneNumber(), PHONE_NUMBER);
        Validate.mustBePhoneNumber(streamJson.getVoip().getPhoneNumber(), PHONE_NUMBER);
        // A null userId makes any existing record with this number a uniqueness error.
        validateUniquePhoneNumber(streamJson.getVoip().getPhoneNumber(), null, cctRouterNumberDao);
        PortRouterUserNumber portRouterUserNumber = sipIntermediateService.createPagingVoipPort(streamJson.getName(), streamJson.getVoip().getPhoneNumber());
        // Links the source to the SIP user created for the port; addPagingSource replaces this
        // propid when the source carries a source input.
        aamDevSource.setPropid(portRouterUserNumber.getUserId());
    }

    /**
     * Audio-session variant: it takes the session's extension, or generates a number when there is
     * none. It names the source after the number and returns the SIP user id.
     */
    public static Integer preparePaging(AudioSessionSIP audioSession, AamDevSource aamDevSource, SipIntermediateService sipIntermediateService,
            CctRouterNumberDao cctRouterNumberDao) {
        String newPhoneNumber = audioSession.getExtension();
        // Only a caller-supplied extension goes through the uniqueness check; a generated number
        // is one above the current highest.
        if (audioSession.getExtension() == null) {
            newPhoneNumber = generateNewNumber(cctRouterNumberDao);
        } else {
            validateUniquePhoneNumber(newPhoneNumber, null, cctRouterNumberDao);
        }

        String name = SOURCE_NAME_START + newPhoneNumber;
        PortRouterUserNumber portRouterUserNumber = sipIntermediateService.createPagingVoipPort(name, newPhoneNumber);

        aamDevSource.setPropid(portRouterUserNumber.getUserId());
        aamDevSource.setName(name);
        return portRouterUserNumber.getUserId();
    }

    /**
     * Marks the source as an enabled paging source in the paging category, saves it and returns
     * the category id. An attached source input is saved first so its id can be used as propid,
     * which overrides any propid set by preparePaging.
     */
    public static Integer addPagingSource(AamDevSource aamDevSource, AamDevSourceDao aamDevSourceDao, AamDevSourceInputDao aamDevSourceInputDao, AamCategoryDao aamCategoryDao) {

        aamDevSource.setId(aamDevSource.getId());
        aamDevSource.setEnable(true);
        aamDevSource.setTypeEnum(NetspkEAamSourceType.PAGING);
        AamCategory category = aamCategoryDao.getByType(NetspkEAamSourceCategory.PAGING.getCode());
        aamDevSource.setAamCategory(category);
        aamDevSource.setCategoryid(category.getId());

        if (aamDevSource.getAamDevSourceInput() != null) {
            aamDevSourceInputDao.save(aamDevSource.getAamDevSourceInput());

            // set new source input to dev source propid
            aamDevSource.setPropid(aamDevSource.getAamDevSourceInput().getId());
        }
        aamDevSourceDao.saveAamDevSource(aamDevSource);
        return category.getId();
    }

    /**
     * Saves the source as an enabled RTP source that points at the given RTP source id through
     * propid; e.g. id 12 gives the name "API audio session RTP 12". The category looked up is the
     * paging one, the same as for paging sources.
     */
    public static void addRtpSource(AamDevSource aamDevSource, Integer aamRtpSourceId, AamDevSourceDao aamDevSourceDao, AamCategoryDao aamCategoryDao) {
        aamDevSource.setId(aamDevSource.getId());
        aamDevSource.setEnable(true);
        aamDevSource.setTypeEnum(NetspkEAamSourceType.RTP);
        aamDevSource.setName(SOURCE_RTP_NAME_START + aamRtpSourceId);
        aamDevSource.setPropid(aamRtpSourceId);
        AamCategory category = aamCategoryDao.getByType(NetspkEAamSourceCategory.PAGING.getCode());
        aamDevSource.setAamCategory(category);
        aamDevSource.setCategoryid(category.getId());
        aamDevSourceDao.saveAamDevSource(aamDevSource);
    }

    /**
     * Returns the highest stored phone number plus NUMBERS_STEP as text: a top of 105 gives "106".
     * A null result or NoRecordException gives "1".
     */
    private static String generateNewNumber(CctRouterNumberDao cctRouterNumberDao) {
        try {
            Integer number = cctRouterNumberDao.findTopPhoneNumber();

            if (number == null) {
                number = 0;
            }
            number = number + NUMBERS_STEP;
            return number + "";
        } catch (NoRecordException ex) {
            return "1";
        }
    }

    /**
     * Rejects a phone number that belongs to a record other than the user's own. With userId null,
     * any match fails. With a userId, the match must be that user's record: number 200 on record 7
     * passes for a user whose record is 7, and fails for a user whose record is 9 or who has none.
     */
    public static void validateUniquePhoneNumber(String phoneNumber, Integer userId, CctRouterNumberDao cctRouterNumberDao) {
        CctRoutersNumber cctRoutersNumberByNumber = null;
        try {
            // throws state exception when not unique
            cctRoutersNumberByNumber = cctRouterNumberDao.findByPhoneNumber(phoneNumber);
        } catch (IllegalStateException ise) {
            // phone number not unique, continue with the user check below
        }
        if (userId == null && cctRoutersNumberByNumber != null) {
            throw AxisErrorException.reportUnique(PHONE_NUMBER, phoneNumber);
        }

        CctRoutersNumber cctRoutersNumberByUser = null;
        try {
            cctRoutersNumberByUser = cctRouterNumberDao.findByUserId(userId);
        } catch (NullPointerException e) {
            // user havent phone number yet
        }
        if (cctRoutersNumberByNumber != null
                && (cctRoutersNumberByUser == null || !cctRoutersNumberByNumber.getId().equals(cctRoutersNumberByUser.getId()))) {
            throw AxisErrorException.reportUnique(PHONE_NUMBER, phoneNumber);
        }
    }

    /**
     * Reports whether a UDP port is taken by an RTP source or a SIP stack configuration, or lies
     * inside any media RTP interface's range with both ends included; e.g. range 10000–10100 makes
     * 10100 used. The checks run in that order and stop at the first hit, so the interface list is
     * loaded only when the first two lookups are empty.
     */
    public static boolean isPortUsed(int udpSourcePort, AamRtpSourceDao aamRtpSourceDao, SipStackCfgDao sipStackCfgDao, MediaRtpInterfaceDao mediaRtpInterfaceDao) {
        return !aamRtpSourceDao.getByPort(udpSourcePort).isEmpty()
                || !sipStackCfgDao.getByUdpPort(udpSourcePort).isEmpty()
                || mediaRtpInterfaceDao.getAll().stream().anyMatch(rtpInterface -> udpSourcePort >= rtpInterface.getUdpfrom().intValue() && udpSourcePort <= rtpInterface.getUdpto().intValue());
    }

    /**
     * Creates the records for one announcement slot (annType) of an owner. When disabled, it
     * writes only binds with a null pgannid, which mark the slot switched off. When enabled, it
     * creates an announcement with a single sequence-0 item that plays fileId, and binds it to the
     * owner.
     */
    public static void createPrePost(Integer fileId, String name, NetspkEAamPgAnnType annType, Integer srcId, NetspkEAamPgAnnOwnerType ownerType,
            AamPgAnnDao aamPgAnnDao, AamPgAnnItemDao aamPgAnnItemDao, AamPgAnnBindDao aamPgAnnBindDao, boolean enabled) {
        if (!enabled) {
            //bez file
            AamPgAnnBind pgAnnBindNull = new AamPgAnnBind();
            pgAnnBindNull.setType(annType.getCode());
            pgAnnBindNull.setPgannid(null);
            pgAnnBindNull.setOwnertype(ownerType.getCode());
            pgAnnBindNull.setOwnerid(srcId);
            aamPgAnnBindDao.create(pgAnnBindNull);
            // The pre-announcement slot also switches off the caller-side INCOMMING_READY slot,
            // which keeps the pair in step the same way updatePrePost does.
            if (annType.equals(NetspkEAamPgAnnType.OUTGOING_BEGIN)) {
                AamPgAnnBind pgAnnBindCallerNull = new AamPgAnnBind();
                pgAnnBindCallerNull.setType(NetspkEAamPgAnnType.INCOMMING_READY.getCode());
                pgAnnBindCallerNull.setPgannid(null);
                pgAnnBindCallerNull.setOwnertype(ownerType.getCode());
                pgAnnBindCallerNull.setOwnerid(srcId);
                aamPgAnnBindDao.create(pgAnnBindCallerNull);
            }
        } else {
            AamPgAnn pgAnn = new AamPgAnn();
            // setPrePost tells site-wide announcements from custom ones by this prefix.
            if (ownerType.equals(NetspkEAamPgAnnOwnerType.SITE)) {
                name = "Global-" + name;
            }
            pgAnn.setName(name);
            int pgAnnId = aamPgAnnDao.create(pgAnn);
            AamPgAnnBind pgAnnBind = new AamPgAnnBind();
            pgAnnBind.setType(annType.getCode());
            pgAnnBind.setPgannid(pgAnnId);
            pgAnnBind.setOwnertype(ownerType.getCode());
            pgAnnBind.setOwnerid(srcId);
            aamPgAnnBindDao.create(pgAnnBind);
            AamPgAnnItem pgAnnItemFile = new AamPgAnnItem();
            pgAnnItemFile.setPgannid(pgAnnId);
            pgAnnItemFile.setSequence(0);
            pgAnnItemFile.setAction(NetspkEAamPgAnnAction.PLAY_FILE.getCode());
            pgAnnItemFile.setFileid(fileId);
            aamPgAnnItemDao.create(pgAnnItemFile);

            // A non-site pre-announcement also gives the caller its own INCOMMING_READY
            // announcement: item 0 plays the same file and item 1 plays the welcome tone.
            // updatePrePost later changes the file of item 0 only.
            if (annType.equals(NetspkEAamPgAnnType.OUTGOING_BEGIN) && !ownerType.equals(NetspkEAamPgAnnOwnerType.SITE)) {
                AamPgAnn pgAnnCallerTone = new AamPgAnn();
                pgAnnCallerTone.setName("Tone for caller");
                int pgAnnCallerToneId = aamPgAnnDao.create(pgAnnCallerTone);

                AamPgAnnBind bindIncoming = new AamPgAnnBind();
                bindIncoming.setType(NetspkEAamPgAnnType.INCOMMING_READY.getCode());
                bindIncoming.setPgannid(pgAnnCallerToneId);
                bindIncoming.setOwnertype(ownerType.getCode());
                bindIncoming.setOwnerid(srcId);
                aamPgAnnBindDao.create(bindIncoming);
                AamPgAnnItem pgAnnItemCaller = new AamPgAnnItem();
                pgAnnItemCaller.setPgannid(pgAnnCallerToneId);
                pgAnnItemCaller.setSequence(0);
                pgAnnItemCaller.setAction(NetspkEAamPgAnnAction.PLAY_FILE.getCode());
                pgAnnItemCaller.setFileid(fileId);
                aamPgAnnItemDao.create(pgAnnItemCaller);
                AamPgAnnItem pgAnnItemCallerSignal = new AamPgAnnItem();
                pgAnnItemCallerSignal.setPgannid(pgAnnCallerToneId);
                pgAnnItemCallerSignal.setSequence(1);
                pgAnnItemCallerSignal.setAction(NetspkEAamPgAnnAction.PLAY_TONE.getCode());
                pgAnnItemCallerSignal.setTone(NetspkEAamPgAnnTone.WELCOME.getCode());
                aamPgAnnItemDao.create(pgAnnItemCallerSignal);
            }
        }
    }

    /**
     * Fills the pre/post fields of voipJson from one owner's stored binds and announcements. Each
     * announcement is read through its first item, so an announcement with no items makes get(0)
     * throw.
     */
    public static void setPrePost(NetspkEAamPgAnnOwnerType ownerType, int ownerId, VoipJson voipJson, AamPgAnnDao aamPgAnnDao, AamPgAnnBindDao aamPgAnnBindDao) {
        Optional<AamPgAnnBind> aamPgAnnBindPre = aamPgAnnBindDao.getByFields(NetspkEAamPgAnnType.OUTGOING_BEGIN.getCode(), ownerType.getCode(), ownerId);
        Optional<AamPgAnnBind> aamPgAnnBindPost = aamPgAnnBindDao.getByFields(NetspkEAamPgAnnType.OUTGOING_END.getCode(), ownerType.getCode(), ownerId);

        Optional<AamPgAnn> pgAnnPreOpt = aamPgAnnDao.getByFields(NetspkEAamPgAnnType.OUTGOING_BEGIN.getCode(), ownerType.getCode(), ownerId);
        AamPgAnnItem pgAnnItemPre = null;
        if (pgAnnPreOpt.isPresent()) {
            pgAnnItemPre = pgAnnPreOpt.get().getAamPgAnnItems().get(0);
        }
        Optional<AamPgAnn> pgAnnPostOpt = aamPgAnnDao.getByFields(NetspkEAamPgAnnType.OUTGOING_END.getCode(), ownerType.getCode(), ownerId);
        AamPgAnnItem pgAnnItemPost = null;
        if (pgAnnPostOpt.isPresent()) {
            pgAnnItemPost = pgAnnPostOpt.get().getAamPgAnnItems().get(0);
        }
        // A file is reported when an announcement exists and its bind is enabled with a pgannid,
        // or for SITE owners whatever the bind says.
        if (pgAnnItemPre != null &&
                ((aamPgAnnBindPre.isPresent() && aamPgAnnBindPre.get().getEnable() && aamPgAnnBindPre.get().getPgannid() != null)
                || ownerType.equals(NetspkEAamPgAnnOwnerType.SITE))) {
            voipJson.setPreFileId(pgAnnItemPre.getFileid());
            // Falls back to a title derived from the library path when the library item has none.
            voipJson.setPreFileTitle(pgAnnItemPre.getAamLibraryItem().getTitle() != null ? pgAnnItemPre.getAamLibraryItem().getTitle() : LibraryUtil.getFileTitle(pgAnnItemPre.getAamLibraryItem().getPath()));
        }
        if (pgAnnItemPost != null &&
                ((aamPgAnnBindPost.isPresent() && aamPgAnnBindPost.get().getEnable() && aamPgAnnBindPost.get().getPgannid() != null)
                || ownerType.equals(NetspkEAamPgAnnOwnerType.SITE))) {
            voipJson.setPostFileId(pgAnnItemPost.getFileid());
            voipJson.setPostFileTitle(pgAnnItemPost.getAamLibraryItem().getTitle() != null ? pgAnnItemPost.getAamLibraryItem().getTitle() : LibraryUtil.getFileTitle(pgAnnItemPost.getAamLibraryItem().getPath()));
        }
        // The option is computed for DEV_SOURCE owners only. With no announcements, it is CUSTOM
        // if a slot was switched off (a bind with a null pgannid) and SYSTEM_DEFAULT otherwise.
        // With announcements, it is CUSTOM when either name lacks the "Global" prefix; otherwise
        // voipJson keeps the option it already had.
        if (ownerType.equals(NetspkEAamPgAnnOwnerType.DEV_SOURCE)) {
            if (!pgAnnPreOpt.isPresent() && !pgAnnPostOpt.isPresent()) {
                if ((aamPgAnnBindPre.isPresent() && aamPgAnnBindPre.get().getPgannid() == null) || (aamPgAnnBindPost.isPresent() && aamPgAnnBindPost.get().getPgannid() == null)) {
                    voipJson.setPrePostOption(AamPrePostOption.CUSTOM);
                } else
                    voipJson.setPrePostOption(AamPrePostOption.SYSTEM_DEFAULT);
            } else if ((pgAnnPreOpt.isPresent() && !pgAnnPreOpt.get().getName().startsWith("Global"))
                    || (pgAnnPostOpt.isPresent() && !pgAnnPostOpt.get().getName().startsWith("Global"))) {
                voipJson.setPrePostOption(AamPrePostOption.CUSTOM);
            }
        }
        // These flags come from isEnabled, so they can differ from whether a file was reported
        // above; e.g. a SITE owner with a disabled bind gets a file but false.
        voipJson.setPreEnabled(isEnabled(aamPgAnnBindPre, ownerType));
        voipJson.setPostEnabled(isEnabled(aamPgAnnBindPost, ownerType));

    }

    /**
     * A missing bind counts as enabled only for DEV_SOURCE owners; an existing bind counts only
     * when it is enabled and points at an announcement.
     */
    private static boolean isEnabled(Optional<AamPgAnnBind> aamPgAnnBind, NetspkEAamPgAnnOwnerType ownerType) {
        if (!aamPgAnnBind.isPresent()) {
            if (ownerType.equals(NetspkEAamPgAnnOwnerType.DEV_SOURCE)) {
                return true;
            }
            return false;
        } else
            return (aamPgAnnBind.get().getEnable() && aamPgAnnBind.get().getPgannid() != null);
    }


    /**
     * Applies a change to one slot in one of three ways: fileId null with the slot enabled, the
     * slot disabled (fileId is then ignored), or a new file with the slot enabled. Each way
     * mirrors a pre-announcement change on the INCOMMING_READY slot.
     */
    public static void updatePrePost(Integer fileId, NetspkEAamPgAnnOwnerType ownerType, int ownerId, NetspkEAamPgAnnType annType, AamPgAnnDao aamPgAnnDao,
            AamPgAnnItemDao aamPgAnnItemDao, AamPgAnnBindDao aamPgAnnBindDao, boolean prePostEnabled) {
        // Removing the announcements and binds for this slot (and, for the pre-announcement, for
        // INCOMMING_READY) leaves no bind. isEnabled then falls back to the owner-type default.
        if (fileId == null && prePostEnabled) {
            aamPgAnnDao.deleteByFields(ownerType.getCode(), ownerId, annType.getCode());
            aamPgAnnBindDao.deleteByFields(annType.getCode(), ownerType.getCode(), ownerId);
            if (annType.equals(NetspkEAamPgAnnType.OUTGOING_BEGIN)) {
                aamPgAnnDao.deleteByFields(ownerType.getCode(), ownerId, NetspkEAamPgAnnType.INCOMMING_READY.getCode());
                aamPgAnnBindDao.deleteByFields((NetspkEAamPgAnnType.INCOMMING_READY.getCode()), ownerType.getCode(), ownerId);
            }
        } else if (!prePostEnabled) {
            // Disabling keeps the announcement rows and only clears pgannid on the bind, creating
            // a null bind if none exists; isEnabled and setPrePost read that as switched off.
            Optional<AamPgAnnBind> bindOptional = aamPgAnnBindDao.getByFields(annType.getCode(), ownerType.getCode(), ownerId);
            if (bindOptional.isPresent()) {
                AamPgAnnBind bind = bindOptional.get();
                bind.setPgannid(null);
                aamPgAnnBindDao.update(bind);
            } else {
                AamPgAnnBind pgAnnBindNull = new AamPgAnnBind();
                pgAnnBindNull.setType(annType.getCode());
                pgAnnBindNull.setPgannid(null);
                pgAnnBindNull.setOwnertype(ownerType.getCode());
                pgAnnBindNull.setOwnerid(ownerId);
                aamPgAnnBindDao.create(pgAnnBindNull);
            }
            if (annType.equals(NetspkEAamPgAnnType.OUTGOING_BEGIN)) {
                Optional<AamPgAnnBind> bindIncomingOptional = aamPgAnnBindDao.getByFields(NetspkEAamPgAnnType.INCOMMING_READY.getCode(), ownerType.getCode(), ownerId);
                if (bindIncomingOptional.isPresent()) {
                    AamPgAnnBind bind = bindIncomingOptional.get();
                    bind.setPgannid(null);
                    aamPgAnnBindDao.update(bind);
                } else {
                    AamPgAnnBind pgAnnBindNull = new AamPgAnnBind();
                    pgAnnBindNull.setType(NetspkEAamPgAnnType.INCOMMING_READY.getCode());
                    pgAnnBindNull.setPgannid(null);
                    pgAnnBindNull.setOwnertype(ownerType.getCode());
                    pgAnnBindNull.setOwnerid(ownerId);
                    aamPgAnnBindDao.create(pgAnnBindNull);
                }
            }
        } else if (fileId != null && prePostEnabled) {
            // With no announcement yet, leftover binds such as the null binds left by disabling
            // are removed first, so the slot ends with only the bind that createPrePost writes.
            Optional<AamPgAnn> pgAnnOpt = aamPgAnnDao.getByFields(annType.getCode(), ownerType.getCode(), ownerId);
            if (!pgAnnOpt.isPresent()) {
                aamPgAnnBindDao.deleteByFields(annType.getCode(), ownerType.getCode(), ownerId);
                if (annType.equals(NetspkEAamPgAnnType.OUTGOING_BEGIN)) {
                    aamPgAnnBindDao.deleteByFields(NetspkEAamPgAnnType.INCOMMING_READY.getCode(), ownerType.getCode(), ownerId);
                }
                // For a SITE owner, createPrePost turns these names into "Global-Pre-Announcement"
                // or "Global-Post-Announcement".
                createPrePost(fileId, annType.equals(NetspkEAamPgAnnType.OUTGOING_BEGIN) ? "Pre-Announcement" : "Post-Announcement", annType, ownerId, ownerType, aamPgAnnDao, aamPgAnnItemDao, aamPgAnnBindDao, true);
            } else {
                // An existing announcement is edited in place: its first item gets the new file
                // and its first bind is enabled again.
                AamPgAnnItem item = pgAnnOpt.get().getAamPgAnnItems().get(0);
                item.setFileid(fileId);
                aamPgAnnItemDao.update(item);
                AamPgAnnBind bind = pgAnnOpt.get().getAamPgAnnBinds().get(0);
                bind.setEnable(true);
                aamPgAnnBindDao.update(bind);
                if (annType.equals(NetspkEAamPgAnnType.OUTGOING_BEGIN)) {
                    Optional<AamPgAnn> pgAnnCallerOpt = aamPgAnnDao.getByFields(NetspkEAamPgAnnType.INCOMMING_READY.getCode(), ownerType.getCode(), ownerId);
                    if (pgAnnCallerOpt.isPresent()) {
                        // Only the sequence-0 file item of the caller announcement changes, and
                        // the welcome tone at sequence 1 stays. A caller announcement without a
                        // sequence-0 item makes get() throw NoSuchElementException.
                        AamPgAnnItem itemCaller = pgAnnCallerOpt.get().getAamPgAnnItems().stream().filter(i -> i.getSequence() == 0).findFirst().get();
                        itemCaller.setFileid(fileId);
                        aamPgAnnItemDao.update(itemCaller);
                    }
                }
            }
        }
        // Runs after every branch, so disabling a slot, which leaves its announcement rows in
        // place, is also followed by this call.
        aamPgAnnDao.deleteUnused();

    }
}
