/*
 * Records configuration changes made through annotated methods as AamUpdateHistory rows. The
 * around advice reads the affected object before or after the intercepted call, depending on the
 * event type and the annotation flags. It then resolves the acting security user and, only when
 * one is found, builds a history row. The row gets the leader site id, the object type and id, a
 * JSON summary of selected attributes, a specific event code and, for updates, tags derived from
 * the fields the request changed. Object ids come from @PathVariable or @RequestBody arguments,
 * from the return value or from the loaded object, and an UNKNOWN object type is resolved from a
 * TargetType prefix of a path variable. A separate after-returning advice logs certificate uploads
 * and deletions as site-level events.
 */
package com.dortedex.aam.admin.aspect;

import com.dortedex.aam.admin.annotation.ConfigurationLog;
import com.dortedex.aam.admin.api.json.BridgeJson;
import com.dortedex.aam.admin.api.json.DirtyFieldJson;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamUpdateHistory;
import com.dortedex.aam.admin.db.model.sub.AamUser;
import com.dortedex.aam.admin.operationalapi.targets.TargetType;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamGroupDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.AamTextProfileDao;
import com.dortedex.aam.admin.orm.dao.AamTmplDao;
import com.dortedex.aam.admin.orm.dao.AamTmplSetDao;
import com.dortedex.aam.admin.orm.dao.AamUpdateHistoryDao;
import com.dortedex.aam.admin.orm.dao.AamUserDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulerCalendarDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;
import com.dortedex.aam.admin.orm.dao.telephony.PsVirtAddrDao2;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;
import com.dortedex.aam.admin.util.EventLoggerUtil;
import com.dortedex.aam.admin.util.RequestUtils;
import com.dortedex.aam.admin.util.usermanagement.OauthPermissionUtil;
import com.dortedex.aam.admin.validation.annotation.MACAddress;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.security.SimpleUserDetails;
import cz.nn.common.spring.web.security.dao.SecRolesDao;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateEvent;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamConfigLogType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSessionOwnerType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDevTypeConverter;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamSourceTypeConverter;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamZoneTypeConverter;
import cz.nn.netspeaker.common.gen.enums.converter.SipStackEUserTypeConverter;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonMergePatch;
import javax.json.JsonObject;
import javax.json.JsonPatch;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Configuration change logger for aam-admin.
 *
 */
@Slf4j
@Component
@Aspect
public class ConfigurationLogAspect {

    /**
     * Separator for dotted attribute paths: getFieldValue walks nested fields segment by segment,
     * prepareSpecificData may strip the leading segments from a key, and specificDataToString
     * turns "a.b" keys into nested JSON objects.
     */
    public static final String SEPARATOR_CHAR = ".";

    /**
     * Read only to obtain the client IP, which is added under "origin" when the annotation's
     * digest flag is set.
     */
    private final HttpServletRequest request;

    /**
     * Lookup DAOs used by getSpecificObjectOpt to load the affected object by id for each
     * DbitfEUpdateType; aamUserDao also resolves the logged-in user, and aamSiteDao supplies the
     * private leader site id written into every history row.
     */
    private final AamUserDao aamUserDao;
    private final AamUpdateHistoryDao aamUpdateHistoryDao;
    private final AamSiteDao aamSiteDao;
    private final AamZoneDao aamZoneDao;
    private final AamPropSourceDao aamPropSourceDao;
    private final SecRolesDao secRolesDao;
    private final AamGroupDao aamGroupDao;
    private final AamDevDao aamDevDao;
    private final AamDevSinkDao aamDevSinkDao;
    private final AamDevSourceDao aamDevSourceDao;
    private final PsVirtAddrDao2 psVirtAddrDao2;
    private final SipStackUsersDao sipStackUsersDao;
    private final DbItfSchedulersDao dbItfSchedulersDao;
    private final DbItfSchedulerCalendarDao dbItfSchedulerCalendarDao;
    private final AamTmplDao aamTmplDao;
    private final AamTmplSetDao aamTmplSetDao;
    private final AamLibraryDao aamLibraryDao;
    private final AamTextProfileDao aamTextProfileDao;

    public ConfigurationLogAspect(HttpServletRequest request, AamUserDao aamUserDao, AamUpdateHistoryDao aamUpdateHistoryDao, AamSiteDao aamSiteDao, AamZoneDao aamZoneDao,
                                  AamPropSourceDao aamPropSourceDao, SecRolesDao secRolesDao, AamGroupDao aamGroupDao, AamDevDao aamDevDao, AamDevSinkDao aamDevSinkDao,
                                  AamDevSourceDao aamDevSourceDao, PsVirtAddrDao2 psVirtAddrDao2, SipStackUsersDao sipStackUsersDao, DbItfSchedulersDao dbItfSchedulersDao,
                                  DbItfSchedulerCalendarDao dbItfSchedulerCalendarDao, AamTmplDao aamTmplDao, AamTmplSetDao aamTmplSetDao, AamLibraryDao aamLibraryDao,
                                  AamTextProfileDao aamTextProfileDao) {
        this.request = request;
        this.aamUserDao = aamUserDao;
        this.aamUpdateHistoryDao = aamUpdateHistoryDao;
        this.aamSiteDao = aamSiteDao;
        this.aamZoneDao = aamZoneDao;
        this.aamPropSourceDao = aamPropSourceDao;
        this.secRolesDao = secRolesDao;
        this.aamGroupDao = aamGroupDao;
        this.aamDevDao = aamDevDao;
        this.aamDevSinkDao = aamDevSinkDao;
        this.aamDevSourceDao = aamDevSourceDao;
        this.psVirtAddrDao2 = psVirtAddrDao2;
        this.sipStackUsersDao = sipStackUsersDao;
        this.dbItfSchedulersDao = dbItfSchedulersDao;
        this.dbItfSchedulerCalendarDao = dbItfSchedulerCalendarDao;
        this.aamTmplDao = aamTmplDao;
        this.aamTmplSetDao = aamTmplSetDao;
        this.aamLibraryDao = aamLibraryDao;
        this.aamTextProfileDao = aamTextProfileDao;
    }

    @Pointcut("@annotation(com.dortedex.aam.admin.annotation.ConfigurationLog))")
    public void annotated() {}

    /**
     * Logs executed process and returns its result.
     * @param joinPoint method join point
     * @param annotation configuration log annotation
     * @return object result of proceed method
     * @throws Throwable throws exception if thrown in proceed method
     */
    @Around("annotated() && @annotation(annotation)")
    public Object log(ProceedingJoinPoint joinPoint, ConfigurationLog annotation) throws Throwable {

        // Stays empty unless one of the branches below loads an object, in which case
        // prepareSpecificData skips the attribute part of the summary.
        Optional<?> specificObject = Optional.empty();

        // Get object from DB before proceed
        if ((Objects.equals(DbitfEUpdateEvent.DELETE, annotation.value())) || (annotation.specificBody())) {
            // Deletions must be read here because the row no longer exists once the method has
            // run; with specificBody the values come from the request arguments, which are already
            // available before the call.
            specificObject = getSpecificObjectOpt(joinPoint, annotation);
        }

        // If the target method throws, the exception propagates from here and no history row is
        // written.
        Object returnValue = joinPoint.proceed();

        // Get object from DB after proceed (necessary for insert operation or for all cases if specificReturn flag is true)
        if (annotation.specificReturn()) {
            // With specificReturn the unwrapped result itself becomes the object whose attributes
            // are summarised, replacing anything loaded before the call.
            specificObject = Optional.of(getReturnValueData(returnValue));
        } else if (DbitfEUpdateEvent.INSERT.equals(annotation.value()) && annotation.identityField().isBlank()) {
            // Inserts without an identityField treat the result's string form as the new id, so
            // the method must return a number: a result of 42 leads to a findById(42) on the DAO
            // chosen by the update type.
            specificObject = getSpecificObjectOpt(Integer.parseInt(returnValue.toString()), joinPoint, annotation);
        }
        else if (Objects.equals(DbitfEUpdateEvent.UPDATE, annotation.value())) {
            // Updates are reloaded after the call so the summary shows the new values; this
            // replaces any object read before the call because of specificBody.
            specificObject = getSpecificObjectOpt(joinPoint, annotation);
        }

        // The digest flag selects where the user id comes from: the security context principal, or
        // the logged-in AAM user.
        Integer secUserId = getSecUserId(annotation.digest());

        // Without a resolved user nothing is logged, but the method's result is still returned
        // unchanged.
        if (secUserId != null) {
            switch (annotation.value()) {
                case INSERT:
                    logInsert(returnValue, joinPoint, secUserId, annotation, specificObject);
                    break;
                case DELETE:
                    logDelete(joinPoint, secUserId, annotation, specificObject);
                    break;
                case UPDATE:
                    logUpdate(joinPoint, secUserId, annotation, specificObject);
                    break;
                // Event values other than INSERT, DELETE and UPDATE are passed through without a
                // history row.
                default:
                    break;
            }
        }

        return returnValue;
    }

    /**
     * Logs POST and DELETE requests on certificate endpoints
     * @param joinPoint join point of the intercepted certificate endpoint
     */
    @AfterReturning("within(cz.nn.admin.certificates.controller.CertificateController) && (@annotation(org.springframework.web.bind.annotation.PostMapping) || @annotation(org.springframework.web.bind.annotation.DeleteMapping)))")
    public void logCertificateEndpoints(JoinPoint joinPoint) {
        // Certificate calls always resolve the user through the logged-in AAM user path, not the
        // digest principal.
        Integer secUserId = getSecUserId(false);
        Integer siteId = aamSiteDao.getPrivateLeaderSite().getId();
        // The event is chosen from the invoked method's own annotations: DeleteMapping gives
        // DELETE and CERTIFICATE_DELETE, and anything else the pointcut matched (PostMapping)
        // gives INSERT and CERTIFICATE_UPLOAD.
        Annotation[] annotations = methodAnnotations(joinPoint);
        boolean isDelete = Arrays.stream(annotations).anyMatch(DeleteMapping.class::isInstance);

        AamUpdateHistory aamUpdateHistory = new AamUpdateHistory();

        aamUpdateHistory.setSiteid(siteId);
        // Certificates are recorded against the site itself, so the site id also serves as the
        // object id.
        aamUpdateHistory.setObjectid(siteId);
        aamUpdateHistory.setObjectTypeEnum(DbitfEUpdateType.AAM_SITE);
        aamUpdateHistory.setEventEnum(isDelete ? DbitfEUpdateEvent.DELETE : DbitfEUpdateEvent.INSERT);
        aamUpdateHistory.setOwnerTypeEnum(NetspkEAamSessionOwnerType.WEB);
        aamUpdateHistory.setOwnerid(secUserId);
        aamUpdateHistory.setTime(LocalDateTime.now());
        aamUpdateHistory.setTags(0);
        aamUpdateHistory.setSpecificevent(isDelete ? NetspkEAamConfigLogType.CERTIFICATE_DELETE.getCode() : NetspkEAamConfigLogType.CERTIFICATE_UPLOAD.getCode());

        // Unlike log, this advice saves the row without checking whether a user id was found.
        aamUpdateHistoryDao.save(aamUpdateHistory);
    }

    /**
     * With digest, the id is read from the authentication principal, which must be a
     * SimpleUserDetails for the cast to succeed; otherwise the logged-in AamUser is looked up and
     * its secuserid returned, or null when there is none.
     */
    private Integer getSecUserId(boolean digest) {
        if(digest) {
            return ((SimpleUserDetails) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getId();
        } else {
            java.util.Optional<AamUser> aamUserOpt = OauthPermissionUtil.getLoggedUser(aamUserDao, true);
            if(aamUserOpt.isPresent()) {
                return aamUserOpt.get().getSecuserid();
            }
        }
        return null;
    }

    /**
     * Builds the JSON stored in the row's specific column from three sources in turn: listed
     * attributes of the loaded object, method arguments selected by parameter name, and the client
     * IP. It returns null when none of them contributed, and any exception is logged and also
     * yields null, so a summary failure never stops the row from being saved.
     */
    private String prepareSpecificData(JoinPoint joinPoint, ConfigurationLog annotation, Optional<?> objectOpt) {
        String specific = null;
        Map<String, String> data = new HashMap<>();
        try {
            // The attribute loop runs only when an object was loaded; each attribute may be a
            // dotted path into nested fields or a key of a map built from the request body.
            if ((annotation.specificAttributes().length > 0) && objectOpt.isPresent()) { // specific attributes labels
                for (String attr : annotation.specificAttributes()) {
                    String value = getFieldValue(objectOpt.get(), attr);
                    // With specificAttributesIgnoreNull, null values are dropped; otherwise the
                    // key is stored with a null value and appears as null in the JSON.
                    if (!annotation.specificAttributesIgnoreNull() || value != null) {
                        // A numeric "type" value is replaced by the matching enum for the object
                        // type, for example a zone's "3" becomes the zone type converter's value
                        // for 3.
                        if (attr.equals("type") && StringUtils.isNumeric(value)) {
                            value = getTypeEnum(joinPoint, annotation, value);
                        }

                        // Keys are lowercased; with unwrap, "aamDevSourceInput.bridge" becomes
                        // "bridge", while without it the dotted key is later nested by
                        // specificDataToString.
                        String key = attr.toLowerCase();
                        if (annotation.specificAttributesUnwrap() && key.contains(SEPARATOR_CHAR)) {
                            key = StringUtils.substringAfterLast(key, SEPARATOR_CHAR);
                        }
                        data.put(key, value);
                    }
                }
            }

            if (annotation.specificParamNames().length > 0) { // specific param labels and specific param names
                // Parameter.getName only returns the source names when the class was compiled with
                // parameter names kept; otherwise names are arg0, arg1 and so on and nothing
                // matches.
                MethodSignature methodSignature = (MethodSignature) joinPoint.getStaticPart().getSignature();
                for (int i = 0; i < methodSignature.getMethod().getParameters().length; i++) {
                    Parameter parameter = methodSignature.getMethod().getParameters()[i];
                    if (Arrays.stream(annotation.specificParamNames()).anyMatch(name -> name.equals(parameter.getName()))) {
                        // The argument is stored via toString, so a null argument throws here and
                        // the outer catch discards the whole summary.
                        data.put(parameter.getName(), joinPoint.getArgs()[i].toString());
                    }
                }
            }

            if (annotation.digest()) { // adding client IP
                // Client IP is recorded only for digest-authenticated calls.
                data.put("origin", RequestUtils.getClientIpAddress(request));
            }

            if (!data.isEmpty()) { // specific json to string
                specific = specificDataToString(data);
            }
        } catch (Exception e) {
            log.error("Unable to get specific data.", e);
        }

        return specific;
    }

    /**
     * Chooses a converter by object type and maps the numeric code to its enum; types without a
     * converter return the value unchanged. The caller has already checked that the value is
     * numeric, so parseInt only sees digits.
     */
    private String getTypeEnum(JoinPoint joinPoint, ConfigurationLog annotation, String value) {
        EnumConverterBase<?> converter = null;
        switch(getUpdateType(joinPoint, annotation)) {
            case AAM_DEV_SOURCE:
                converter = new NetspkEAamSourceTypeConverter();
                break;
            case AAM_ZONE:
                converter = new NetspkEAamZoneTypeConverter();
                break;
            case AAM_DEV:
                converter = new NetspkEAamDevTypeConverter();
                break;
            case SIP_STACK_USERS:
                converter = new SipStackEUserTypeConverter();
                break;
            default:
                break;
        }

        return converter != null ? converter.convertToEntityAttribute(Integer.parseInt(value)).toString() : value;
    }

    /**
     * Turns dotted keys into one level of nesting: {"input.bridge":"true","name":"x"} becomes
     * {"input":{"bridge":"true"},"name":"x"}. Only the first two segments are used, so "a.b.c" is
     * stored as a→{b: value}. Keys sharing a first segment are merged into the same inner map.
     */
    private String specificDataToString(Map<String, String> data) throws JsonProcessingException {
        Map<String, Object> newData = new HashMap<>();
        data.keySet().forEach(key -> {
            if(key.contains(SEPARATOR_CHAR)) {
                String[] keys = StringUtils.split(key, SEPARATOR_CHAR);
                if(newData.containsKey(keys[0])) {
                    ((Map)newData.get(keys[0])).put(keys[1], data.get(key));
                } else {
                    Map<String, String> value = new HashMap<>();
                    value.put(keys[1], data.get(key));
                    newData.put(keys[0], value);
                }
            } else {
                newData.put(key, data.get(key));
            }
        });

        return new ObjectMapper().writeValueAsString(newData);
    }

    /**
     * The object id comes from the return value and stays unset when the method returns null. The
     * first entry of specificEventType, if any, overrides the default CREATE code.
     */
    private void logInsert(Object returnValue, JoinPoint joinPoint, Integer secUserId, ConfigurationLog annotation,
            Optional<?> specificOpt) {
        AamUpdateHistory aamUpdateHistory = prepareAamUpdateHistoryItem(secUserId, joinPoint, annotation);

        if (returnValue != null) { // insert id from returned value
            // With a blank identityField, the raw result's string form is parsed (for example 42).
            // Otherwise the identityField is read from the result, after unwrapping a
            // SingleWrapper.
            Integer id = getIdFromReturnValue(returnValue, annotation);
            aamUpdateHistory.setObjectid(id);
        }

        aamUpdateHistory.setSpecific(prepareSpecificData(joinPoint, annotation, specificOpt));

        if (annotation.specificEventType().length > 0) {
            aamUpdateHistory.setSpecificevent(annotation.specificEventType()[0].getCode());
        } else {
            aamUpdateHistory.setSpecificevent(NetspkEAamConfigLogType.CREATE.getCode());
        }

        aamUpdateHistoryDao.save(aamUpdateHistory);
    }

    /**
     * The object id and summary come from the snapshot taken before the call, because the deleted
     * row can no longer be loaded. The default event code is DELETE.
     */
    private void logDelete(JoinPoint joinPoint, Integer secUserId, ConfigurationLog annotation, Optional<?> specificOpt) {
        AamUpdateHistory aamUpdateHistory = prepareAamUpdateHistoryItem(secUserId, joinPoint, annotation);

        fillObjectId(aamUpdateHistory, joinPoint, annotation, specificOpt);

        aamUpdateHistory.setSpecific(prepareSpecificData(joinPoint, annotation, specificOpt));

        if (annotation.specificEventType().length > 0) {
            aamUpdateHistory.setSpecificevent(annotation.specificEventType()[0].getCode());
        } else {
            aamUpdateHistory.setSpecificevent(NetspkEAamConfigLogType.DELETE.getCode());
        }

        aamUpdateHistoryDao.save(aamUpdateHistory);
    }

    /**
     * Same shape as logInsert and logDelete, but tags are computed from the request's dirty
     * fields, and source updates without an explicit event type may be reclassified by
     * expandSpecificEvent.
     */
    private void logUpdate(JoinPoint joinPoint, Integer secUserId, ConfigurationLog annotation, Optional<?> specificOpt)
            throws JsonProcessingException {
        AamUpdateHistory aamUpdateHistory = prepareAamUpdateHistoryItem(secUserId, joinPoint, annotation);

        fillObjectId(aamUpdateHistory, joinPoint, annotation, specificOpt);

        aamUpdateHistory.setSpecific(prepareSpecificData(joinPoint, annotation, specificOpt));

        if (annotation.specificEventType().length > 0) {
            aamUpdateHistory.setSpecificevent(annotation.specificEventType()[0].getCode());
        } else {
            aamUpdateHistory.setSpecificevent(NetspkEAamConfigLogType.UPDATE.getCode());

            // Only an explicit annotation type of AAM_DEV_SOURCE triggers the reclassification; a
            // type resolved from a path prefix does not.
            if(DbitfEUpdateType.AAM_DEV_SOURCE.equals(annotation.type())) {
                expandSpecificEvent(joinPoint, aamUpdateHistory);
            }
        }

        // An empty set results when no argument is a DirtyFieldJson, a merge patch or a JSON
        // patch; it is still passed to prepareConfigurationTags.
        Set<String> dirtyFields = getRequestBodyDirtyFields(joinPoint);
        aamUpdateHistory.setTags(EventLoggerUtil.prepareConfigurationTags(getUpdateType(joinPoint, annotation), dirtyFields));

        aamUpdateHistoryDao.save(aamUpdateHistory);
    }

    /**
     * Reclassifies a source update by the input's bridge state after the call: bridge false gives
     * DELETE, bridge true gives CREATE, and no input keeps UPDATE. For a mergeSource call,
     * specificUpdated forces UPDATE back unless the patch sets "bridge" to a non-null value. So a
     * patch {"bridge":{"bridge":true}} keeps CREATE, while {"name":"x"} ends as UPDATE.
     */
    private void expandSpecificEvent(JoinPoint joinPoint, AamUpdateHistory aamUpdateHistory) throws JsonProcessingException {
        boolean specificUpdated = false;
        if (joinPoint.getSignature().toString().contains("mergeSource")) {
            // The merge patch is taken by position, so mergeSource must have it as its second
            // parameter.
            JsonMergePatch jsonMergePatch = (JsonMergePatch) Arrays.stream(joinPoint.getArgs()).toList().get(1);
            ObjectMapper objectMapper = new ObjectMapper();
            JsonObject jsonObject = jsonMergePatch.toJsonValue().asJsonObject();
            if (jsonObject.get("bridge") != null) {
                // The "bridge" member is parsed as a BridgeJson; a null inner bridge means the
                // patch only touched other bridge settings and counts as a plain update.
                BridgeJson bridgeJson = objectMapper.readValue(jsonObject.get("bridge").toString(), BridgeJson.class);
                specificUpdated = bridgeJson.getBridge() == null;
            } else {
                specificUpdated = true;
            }
        }

        // The object id was already filled by fillObjectId, and the source is read after the call,
        // so the bridge flag reflects the new state.
        AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(aamUpdateHistory.getObjectid());
        if (aamDevSource.getAamDevSourceInput() != null && !aamDevSource.getAamDevSourceInput().getBridge()) {
            aamUpdateHistory.setSpecificevent(NetspkEAamConfigLogType.DELETE.getCode());
        } else if (aamDevSource.getAamDevSourceInput() != null) {
            aamUpdateHistory.setSpecificevent(NetspkEAamConfigLogType.CREATE.getCode());
        }

        if (specificUpdated) {
            aamUpdateHistory.setSpecificevent(NetspkEAamConfigLogType.UPDATE.getCode());
        }
    }

    /**
     * Site events use the site id as the object id. Zones flagged identityInSpecific take the id
     * from the loaded object and keep 0 when none was loaded. Every other case goes through
     * getObjectId.
     */
    private void fillObjectId(AamUpdateHistory aamUpdateHistory, JoinPoint joinPoint, ConfigurationLog annotation, Optional<?> specificOpt) {
        if (getUpdateType(joinPoint, annotation).equals(DbitfEUpdateType.AAM_SITE)) {
            aamUpdateHistory.setObjectid(aamUpdateHistory.getSiteid());
        } else {
            Integer id = 0;
            if (annotation.type().equals(DbitfEUpdateType.AAM_ZONE) && annotation.identityInSpecific()) {
                if (specificOpt.isPresent()) {
                    id = getIdFromReturnValue(specificOpt.get(), annotation);
                }
            } else {
                id = getObjectId(joinPoint, annotation, specificOpt);
            }

            aamUpdateHistory.setObjectid(id);
        }
    }

    /**
     * Prefers the loaded object's identity field when identityInSpecific is set and an object
     * exists. Otherwise it indexes the ids gathered from the arguments, which requires at least
     * identityPathIndex + 1 of them.
     */
    private Integer getObjectId(JoinPoint joinPoint, ConfigurationLog annotation, Optional<?> specificOpt) {
        if (annotation.identityInSpecific() && specificOpt.isPresent()) {
            return getIdFromReturnValue(specificOpt.get(), annotation);
        } else {
            return getIdsFromArgs(joinPoint, annotation)[annotation.identityPathIndex()];
        }
    }

    private AamUpdateHistory prepareAamUpdateHistoryItem(Integer secUserId, JoinPoint joinPoint, ConfigurationLog annotation) {
        AamUpdateHistory aamUpdateHistory = new AamUpdateHistory();

        // Every row is attributed to the private leader site, whatever object changed.
        aamUpdateHistory.setSiteid(aamSiteDao.getPrivateLeaderSite().getId());
        DbitfEUpdateType objectType = getUpdateType(joinPoint, annotation);
        // Sink changes are recorded under the AAM_DEV object type, matching getDeviceBySink, which
        // loads the owning device rather than the sink.
        aamUpdateHistory.setObjectTypeEnum(objectType != DbitfEUpdateType.AAM_DEV_SINK ? objectType : DbitfEUpdateType.AAM_DEV);
        aamUpdateHistory.setEventEnum(annotation.value());
        aamUpdateHistory.setOwnerTypeEnum(NetspkEAamSessionOwnerType.WEB);
        aamUpdateHistory.setOwnerid(secUserId);
        aamUpdateHistory.setTime(LocalDateTime.now());
        // Tags start at 0; only logUpdate replaces them with values computed from the dirty
        // fields.
        aamUpdateHistory.setTags(0);

        return aamUpdateHistory;
    }

    /**
     * The returned array is index-aligned with joinPoint.getArgs(), which is what the argument
     * scans below rely on.
     */
    private Annotation[][] methodParameterAnnotations(JoinPoint joinPoint) {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getStaticPart().getSignature();
        Method method = methodSignature.getMethod();
        return method.getParameterAnnotations();
    }

    private Annotation[] methodAnnotations(JoinPoint joinPoint) {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getStaticPart().getSignature();
        Method method = methodSignature.getMethod();
        return method.getDeclaredAnnotations();
    }

    /**
     * With a blank identityField, the raw value's toString is parsed without unwrapping. Otherwise
     * the value is unwrapped and the named field is read, so this also serves loaded entities,
     * body maps and request bodies. A field that cannot be read by reflection logs a warning and
     * yields 0.
     */
    private int getIdFromReturnValue(Object returnValue, ConfigurationLog annotation) {
        Object object = getReturnValueData(returnValue);
        if(annotation.identityField().isBlank()) {
            return Integer.parseInt(returnValue.toString());
        } else {
            try {
                return Integer.parseInt(getFieldValue(object, annotation.identityField()));
            } catch (NoSuchFieldException | IllegalAccessException e) {
                log.warn("Unable to find id after insert operation.", e);
                return 0;
            }
        }
    }

    /**
     * A SingleWrapper result is replaced by its data; any other value is returned as is.
     */
    private Object getReturnValueData(Object returnValue) {
        if(returnValue instanceof SingleWrapper<?> wrapped) {
            return wrapped.getData();
        } else {
            return returnValue;
        }
    }

    private Integer[] getIdsFromArgs(JoinPoint joinPoint, ConfigurationLog annotation) {
        List<Integer> ids = new ArrayList<>();
        Object[] arguments = joinPoint.getArgs();
        Annotation[][] argAnnotations = methodParameterAnnotations(joinPoint);

        for (int i = 0; i < arguments.length; i++) {
            if(annotation.identityInBody()) {
                // Each body argument goes through getIdFromReturnValue, so identityField must name
                // its id field unless the body's toString is itself numeric.
                if(Arrays.stream(argAnnotations[i]).anyMatch(RequestBody.class::isInstance)) {
                    ids.add(getIdFromReturnValue(arguments[i], annotation));
                }
            } else {
                if (arguments[i] instanceof Integer arg && Arrays.stream(argAnnotations[i]).anyMatch(PathVariable.class::isInstance)) {
                    ids.add(arg);
                }

                // intValue keeps only the low 32 bits, so a Long above Integer.MAX_VALUE does not
                // produce the same id.
                if (arguments[i] instanceof Long arg && Arrays.stream(argAnnotations[i]).anyMatch(PathVariable.class::isInstance)) {
                    ids.add(arg.intValue());
                }

                if (arguments[i] instanceof String arg && (StringUtils.isNumeric(arg) && Arrays.stream(argAnnotations[i]).anyMatch(PathVariable.class::isInstance))) {
                    ids.add(Integer.valueOf(arg));
                }

                // Composite path values contribute the part after the first underscore when it is
                // numeric: "zone_17" gives 17, while "a_b_5" gives "b_5" and is skipped.
                if (arguments[i] instanceof String arg && (arg.contains("_") && !StringUtils.isNumeric(arg) && Arrays.stream(argAnnotations[i]).anyMatch(PathVariable.class::isInstance))) {
                    String idAfter = StringUtils.substringAfter(arg, "_");
                    if (StringUtils.isNumeric(idAfter)) {
                        ids.add(Integer.valueOf(idAfter));
                    }
                }
            }
        }

        return ids.toArray(Integer[]::new);
    }

    private Object getRequestBody(JoinPoint joinPoint) {
        Object[] arguments = joinPoint.getArgs();
        Annotation[][] argAnnotations = methodParameterAnnotations(joinPoint);

        for (int i = 0; i < arguments.length; i++) {

            if (Arrays.stream(argAnnotations[i]).anyMatch(RequestBody.class::isInstance)) {
                if (arguments[i] instanceof JsonMergePatch jsonMergePatch) {
                    // get object from merge patch body (used for updating)
                    return jsonMergePatch.toJsonValue().asJsonObject();
                } else {
                    // get object from request body
                    return arguments[i];
                }
            }
        }

        return null;
    }

    private String getCustomId(JoinPoint joinPoint) {
        Object[] arguments = joinPoint.getArgs();
        Annotation[][] argAnnotations = methodParameterAnnotations(joinPoint);

        for (int i = 0; i < arguments.length; i++) {
            if (arguments[i] instanceof String arg && (Arrays.stream(argAnnotations[i]).anyMatch(PathVariable.class::isInstance))) {
                return arg;
            }
        }

        return null;
    }

    /**
     * Only a String path variable that also carries MACAddress qualifies; null is returned
     * otherwise.
     */
    private String getMacFromArgs(JoinPoint joinPoint) {
        Object[] arguments = joinPoint.getArgs();
        Annotation[][] argAnnotations = methodParameterAnnotations(joinPoint);

        for (int i = 0; i < arguments.length; i++) {
            if (arguments[i] instanceof String arg && (Arrays.stream(argAnnotations[i]).anyMatch(PathVariable.class::isInstance) && Arrays.stream(argAnnotations[i]).anyMatch(MACAddress.class::isInstance))) {
                return arg;
            }
        }

        return null;
    }

    /**
     * Each matching argument overwrites the previous result, so the last DirtyFieldJson, merge
     * patch or JSON patch among the arguments wins.
     */
    private Set<String> getRequestBodyDirtyFields(JoinPoint joinPoint) {
        Object[] arguments = joinPoint.getArgs();
        Set<String> dirtyFields = new HashSet<>();

        for (Object arg : arguments) {
            if(arg instanceof DirtyFieldJson dirtyFieldJson) {
                dirtyFields = dirtyFieldJson.getDirtyFields();
            } else if (arg instanceof JsonMergePatch mergePatch) {
                try {
                    // For a merge patch, the dirty fields are the patch's top-level keys; a parse
                    // failure is logged and leaves the earlier result in place.
                    Map<String, ?> body = new ObjectMapper().readValue(mergePatch.toJsonValue().toString().getBytes(), new TypeReference<Map<String, ?>>() {});
                    dirtyFields = body.keySet();
                } catch (IOException e) {
                    log.warn("Unable to parse request body for merge request.", e);
                }
            } else if (arg instanceof JsonPatch jsonPatch) {
                JsonArray array = jsonPatch.toJsonArray();
                Set<String> fields = new HashSet<>();
                // For a JSON patch, each operation's path is reduced to its first segment, for
                // example "/name/0" becomes "name".
                array.forEach(value -> fields.add(StringUtils.substringBefore(StringUtils.removeStart(value.asJsonObject().getString("path"), "/"), "/")));
                dirtyFields = fields;
            }
        }

        return dirtyFields;
    }

    /**
     * Resolves an attribute in one of three ways. A HashMap is looked up with the whole string as
     * the key, matching getSpecificFromRequestBody, which stores values under the full attribute
     * string. A JsonObject is looked up by top-level key and returns the JSON text of the value.
     * Any other object is walked field by field along the dotted path, returning null as soon as a
     * step is null or missing.
     */
    private String getFieldValue(Object object, String value) throws NoSuchFieldException, IllegalAccessException {
        if(object instanceof HashMap<?, ?> objectMap) {
            return objectMap.get(value) != null ? objectMap.get(value).toString() : null;
        }

        String[] values = StringUtils.split(value, SEPARATOR_CHAR);
        Object subObject = object;

        // for merge update operation
        if (subObject instanceof JsonObject jsonObject) {
            return jsonObject.containsKey(value) ? jsonObject.get(value).toString() : null;
        }

        for (String val: values) {
            if (subObject == null) return null;
            Field field = findField(subObject.getClass(), val);
            if(field == null) return null;
            // Needed because entity fields are usually private; without it field.get would throw
            // IllegalAccessException.
            field.setAccessible(true);
            subObject = field.get(subObject);
        }

        return subObject != null ? subObject.toString() : null;
    }

    /**
     * Climbs the superclass chain so inherited fields are found; it returns null when no class up
     * to Object declares the field, so the declared exception never escapes.
     */
    private Field findField(Class<?> objectClass, String value) throws NoSuchFieldException {
        try {
            return objectClass.getDeclaredField(value);
        } catch (NoSuchFieldException ex) {
            return objectClass.getSuperclass() != null ? findField(objectClass.getSuperclass(), value) : null;
        }
    }

    /**
     * Tries the sources in a fixed order. First comes the request body when specificBody is set.
     * Next comes the device by MAC for non-digest AAM_DEV calls, which have no numeric id. Then
     * come ids from the arguments, then a zone by its client id, and finally an empty Optional.
     */
    private Optional<?> getSpecificObjectOpt(JoinPoint joinPoint, ConfigurationLog annotation) throws NoSuchFieldException, IllegalAccessException {

        if (annotation.specificBody()) {
            Object requestBody = getRequestBody(joinPoint);
            if(requestBody != null) {
                return getSpecificFromRequestBody(annotation, requestBody);
            }
        }

        // if update type is AAM_DEV the argument is mac and there is no id
        if(getUpdateType(joinPoint, annotation).equals(DbitfEUpdateType.AAM_DEV) && !annotation.digest()) {
            String mac = getMacFromArgs(joinPoint);
            return aamDevDao.getDevice(mac);
        }

        Integer[] ids = getIdsFromArgs(joinPoint, annotation);

        if (ids.length > 0) {
            Integer specificId = ids[annotation.identityPathIndex()];
            // When specificType names a different object than the main type and at least two ids
            // exist, the second one is used: ids [5, 9] load object 9 via the specificType DAO.
            if (annotation.specificType().length > 0 && ids.length > 1) { // specific type is not the main type and thus the specific id cannot be in identity path index
                specificId = ids[1];
            }
            return getSpecificObjectOpt(specificId, joinPoint, annotation);
        } else if (annotation.type().equals(DbitfEUpdateType.AAM_ZONE)){
            String customId = getCustomId(joinPoint);
            if(customId != null) {
                try {
                    // Lookup failures are swallowed, leaving the result empty, so the log entry is
                    // written without attribute data.
                    return Optional.of(aamZoneDao.getAamZoneWithChildrenByClientId(customId));
                } catch (Exception ignored) {}
            }
        }

        return Optional.empty();
    }

    private Optional<?> getSpecificObjectOpt(Integer id, JoinPoint joinPoint, ConfigurationLog annotation)
            throws NoSuchFieldException, IllegalAccessException {
        // The body is preferred over the database here too, so inserts with specificBody summarise
        // what was sent rather than what was stored.
        if (annotation.specificBody()) {
            Object requestBody = getRequestBody(joinPoint);
            if(requestBody != null) {
                return getSpecificFromRequestBody(annotation, requestBody);
            }
        }

        // The first specificType overrides the resolved update type when choosing the DAO.
        DbitfEUpdateType type = annotation.specificType().length > 0 ? annotation.specificType()[0] : getUpdateType(joinPoint, annotation);
        Optional<?> optional;
        switch (type) {
            case AAM_DEV_SOURCE:
                optional = aamDevSourceDao.findById(id);
                break;
            case AAM_ZONE:
                optional = aamZoneDao.findById(id);
                break;
            case AAM_DEV:
                optional = aamDevDao.findById(id);
                break;
            case SIP_STACK_USERS:
                optional = sipStackUsersDao.findById(id);
                break;
            case AAM_PROP_SOURCE:
                optional = aamPropSourceDao.findById(id);
                break;
            case SEC_ROLES:
                optional = secRolesDao.findById(id);
                break;
            case AAM_GROUP:
                optional = aamGroupDao.findById(id);
                break;
            case AAM_USER:
                optional = aamUserDao.findUserByIdWithOrWithoutRoles(id);
                break;
            case AAM_SITE:
                // The site lookup ignores the id; there is only the private leader site.
                optional = Optional.of(aamSiteDao.getPrivateLeaderSite());
                break;
            case AAM_DEV_SINK:
                optional = getDeviceBySink(id);
                break;
            case AAM_LIBRARY:
                optional = aamLibraryDao.findById(id);
                break;
            case SIP_STACK_CFG:
                // SIP stack configuration is looked up by virtual address via findByVirt rather
                // than by primary key.
                optional = psVirtAddrDao2.findByVirt(id);
                break;
            case DB_ITF_SCHEDULERS:
                optional = dbItfSchedulersDao.findById(id);
                break;
            case DB_ITF_SCHEDULER_CALENDAR:
                optional = dbItfSchedulerCalendarDao.findById(id);
                break;
            case AAM_TMPL:
                optional = aamTmplDao.findById(id);
                break;
            case AAM_TMPL_SET:
                optional = aamTmplSetDao.findById(id);
                break;
            case AAM_TEXT_PROFILE:
                optional = aamTextProfileDao.findById(id);
                break;
            default:
                // Types without a DAO here yield no object, so the summary has no attribute part.
                optional = Optional.empty();
                break;
        }

        return optional;
    }

    /**
     * Resolves a sink id to its owning device, which is empty when the sink does not exist.
     */
    private Optional<AamDev> getDeviceBySink(Integer id) {
        Optional<AamDevSink> aamDevSinkOpt = aamDevSinkDao.getByIdOptional(id);
        return aamDevSinkOpt.map(AamDevSink::getAamDev);
    }

    /**
     * Copies each listed attribute from the body into a map keyed by the full attribute string,
     * with null allowed as a value. The result is never empty, so the attribute loop in
     * prepareSpecificData always runs for body-based objects.
     */
    private Optional<Map<String, Object>> getSpecificFromRequestBody(ConfigurationLog annotation, Object requestBody)
            throws NoSuchFieldException, IllegalAccessException {
        Map<String, Object> specific = new HashMap<>();
        for (String param : annotation.specificAttributes()) {
            specific.put(param, getFieldValue(requestBody, param));
        }

        return Optional.of(specific);
    }

    private DbitfEUpdateType getUpdateType(JoinPoint joinPoint, ConfigurationLog annotation) {

        // Only an UNKNOWN annotation type is inferred from the arguments; any explicit type is
        // returned as declared.
        if (annotation.type().equals(DbitfEUpdateType.UNKNOWN)) {
            Object[] arguments = joinPoint.getArgs();
            Annotation[][] argAnnotations = methodParameterAnnotations(joinPoint);
            // target type prefix
            for (int i = 0; i < arguments.length; i++) {
                // Candidate values are non-numeric String path variables longer than four
                // characters; their first four characters are compared with each TargetType
                // prefix, and the first match decides the type.
                if (arguments[i] instanceof String arg && (arg.length() > 4 && !StringUtils.isNumeric(arg) && Arrays.stream(argAnnotations[i]).anyMatch(PathVariable.class::isInstance))) {
                    String prefix = arg.substring(0, 4);
                    for (TargetType val : TargetType.values()) {
                        if(val.getPrefix().equals(prefix)) {
                            return val.getType();
                        }
                    }
                }
            }
        }

        // Falls through to the annotation's type, which is UNKNOWN when no prefix matched.
        return annotation.type();
    }
}
