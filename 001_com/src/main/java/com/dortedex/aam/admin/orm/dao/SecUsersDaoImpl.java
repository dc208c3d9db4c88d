/*
 * Reads and writes SecUsers rows through nnmapper Relations and raw RsCommand statements, telling
 * accounts apart by owner type. The message channel owns the speaker account, a site owns each API
 * account, and ordinary users have owner type 0. Lookups that need exactly one account either
 * raise an AxisErrorException with a server error code or pass the list to NeedOneUtil.getJustOne.
 * Digest hashes live in sec_users_digest_hash, keyed by user and realm, and deleteSecUser and
 * saveDigestHash keep that table in step with the user rows.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.MsgbtChan;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.error.ServerExceptionCodes;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.security.DigestHashPasswordEncoder;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.pagingsorting.PostgresPageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class SecUsersDaoImpl implements SecUsersDao {

    /**
     * Whitelist of sort keys passed to PostgresPageUtil in getSecUsers; only name is listed.
     */
    public static final Map<String, String> ALLOWED_SORT_COLUMNS = Map.of(
            "name", "name");

    private final DSConf dsConf;

    Relation<SecUsers> secRelation = new Relation<>(SecUsers.class);
    /**
     * saveSecUser writes through this withNonInsertableNulls variant, while the speaker and site
     * API updates use secRelation.
     */
    Relation<SecUsers> secRelationNullable = new Relation<>(SecUsers.class).withNonInsertableNulls();

    private final MsgbtChanDao msgbtChanDao;

    private final AamSiteDao aamSiteDao;


    public SecUsersDaoImpl(DSConf dsConf, MsgbtChanDao msgbtChanDao, AamSiteDao aamSiteDao) {
        this.dsConf = dsConf;
        this.msgbtChanDao = msgbtChanDao;
        this.aamSiteDao = aamSiteDao;
    }

    @Override
    public SecUsers getSpeakerSecUser() {
        // Exactly one account with login Speaker, owned by the current message channel, must
        // exist. Zero matches or more than one raise an AxisErrorException with HTTP status 500.
        MsgbtChan msgbtChan = msgbtChanDao.getMsgbtChan();
        List<SecUsers> secUsers = secRelation.loadManyByFields(dsConf, Map.of(
                "login", "Speaker",
                "ownerType", SecEUserOwnerType.MSGB_CHAN.getCode(),
                "ownerId", msgbtChan.getId()));
        if (secUsers.size() > 1) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.MULTIPLE_GLOBAL_SPEAKER_ACCOUNTS, HttpStatus.INTERNAL_SERVER_ERROR.value()));
        } else if (secUsers.size() == 0) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.NO_GLOBAL_SPEAKER_ACCOUNT, HttpStatus.INTERNAL_SERVER_ERROR.value()));
        }
        return secUsers.get(0);
    }

    @Override
    public void updateSpeakerSecUser(SecUsers secUsers) {
        secRelation.save(dsConf, secUsers);
    }

    @Override
    public SecUsers getSiteApiSecUser(AamSite aamSite) {
        // Unlike the speaker lookup, a site with no account returns null, while several accounts
        // still raise an error.
        List<SecUsers> secUsers = secRelation.loadManyByFields(dsConf, Map.of(
                "ownerType", SecEUserOwnerType.SITE.getCode(),
                "ownerId", aamSite.getId()));
        if (secUsers.size() > 1) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.MULTIPLE_GLOBAL_SITE_API_ACCOUNTS, HttpStatus.INTERNAL_SERVER_ERROR.value()));
        } else if (secUsers.size() == 0) {
            return null;
        }
        return secUsers.get(0);
    }

    @Override
    public void updateSiteApiSecUser(SecUsers secUsers) {
        secRelation.save(dsConf, secUsers);
    }

    @Override
    public SecUsers getSecUser(Integer userId) {
        return secRelation.loadOneById(dsConf, userId);
    }

    @Override
    public void saveSecUser(SecUsers secUser) {
        secRelationNullable.save(dsConf, secUser);
    }

    @Override
    public Page<SecUsers> getSecUsers(Pageable pageable, String query) {
        Map<String, Object> parameters = new HashMap<>();
        // Only owner type 0 users are listed. A query such as ab becomes the prefix pattern ab%
        // and is matched against name with LIKE.
        String condition = " where _1.owner_type=0";

        if (query != null) {
            condition += " and _1.name LIKE :query";
            parameters.put("query", query + "%");
        }

        // Paging and sorting come from pageable, with sort keys limited to ALLOWED_SORT_COLUMNS
        // and columns qualified by the _1 alias used in the condition.
        var selectPagedResult = PostgresPageUtil.selectPagedResult(
                this.dsConf,
                this.secRelation,
                pageable,
                ALLOWED_SORT_COLUMNS,
                "_1",
                condition,
                parameters);

        return selectPagedResult;
    }

    @Override
    public void deleteSecUser(Integer userId) {
        // The user's hash rows go first, so none are left pointing at the id once the user row is
        // deleted.
        RsCommand.execute(dsConf, "delete from sec_users_digest_hash where userid = :userId", Map.of("userId", userId));
        secRelation.deleteOneById(dsConf, userId);
    }

    @Override
    public SecUsers getSecUserByUsername(String username) {
        // Ordinary users are matched by owner type 0, the same filter getSecUsers applies.
        List<SecUsers> secUsers = secRelation.loadManyByFields(dsConf, Map.of(
                "login", username,
                "ownerType", 0));
        return NeedOneUtil.getJustOne(secUsers, SecUsers.class);
    }

    @Override
    public SecUsers getApiSecUserByUsername(String username) {
        // Same lookup, restricted to site-owned API accounts.
        List<SecUsers> secUsers = secRelation.loadManyByFields(dsConf, Map.of(
                "login", username,
                "ownerType", SecEUserOwnerType.SITE.getCode()));
        return NeedOneUtil.getJustOne(secUsers, SecUsers.class);
    }

    @Override
    public boolean checkLoginExists(String login) {
        // Counts matches across every owner type, so a login held by a site or speaker account
        // also counts as taken.
        String sql = "select count(1) from sec_users where login = :login";

        Map<String, Object> params = Map.of("login", login);

        return RsCommand.selectOneScalar(dsConf, Long.class, sql, params) != 0;
    }

    @Override
    public void saveDigestHash(Integer userId, String hash) {
        // userId and hash must be non-null because Map.of rejects null values.
        Map<String, Object> params = Map.of("userId", userId, "realm", DigestHashPasswordEncoder.REALM, "hash", hash);
        // Both statements resolve the realm id by this subquery on
        // DigestHashPasswordEncoder.REALM.
        String realmId = "(select id from sec_digest_realms where realm = :realm)";
        // Deleting before inserting replaces the user's earlier hash in this realm with the new
        // one.
        RsCommand.execute(dsConf, "delete from sec_users_digest_hash where userid = :userId and realmid = " + realmId, params);
        RsCommand.execute(dsConf, "insert into sec_users_digest_hash (userid, realmid, hash) values (:userId, " + realmId + ", :hash)", params);
    }
}
