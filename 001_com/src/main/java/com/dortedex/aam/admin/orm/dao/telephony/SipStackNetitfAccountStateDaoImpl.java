/*
 * Reads and writes SIP account state rows, where one account id can match several rows ordered by
 * nodeid. Registration status is read through the NamedParameterJdbcTemplate with plain SQL. The
 * other methods use a relation built with withNonUpdatableNulls on the field-injected DSConf.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SipStackNetitfAccountState;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Slf4j
@Repository
public class SipStackNetitfAccountStateDaoImpl implements SipStackNetitfAccountStateDao{

    private final NamedParameterJdbcTemplate jdbc;

    @Autowired
    private DSConf dsConf;

    private Relation<SipStackNetitfAccountState> relation = new Relation<>(SipStackNetitfAccountState.class)
            .withNonUpdatableNulls();

    public SipStackNetitfAccountStateDaoImpl(NamedParameterJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }
    @Override
    public String getAccountRegStateByAccountId(int accountId) {

        log.info("Account ID: {}", accountId);
        String sql = "select reg_status from sip_stack_netitf_account_state where id = :accountId order by nodeid";
        Map<String, Integer> paramMap = Map.of("accountId", accountId);


        // Takes the first non-null reg_status in nodeid order: if node 1 has null and node 2 has a
        // status, node 2's status is returned; the result is null when no row has one.
        String regStatus = jdbc.queryForList(sql, paramMap, String.class)
                .stream()
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);
        log.info("Registration status: {}", regStatus);
        return regStatus;
    }

    @Override
    public String getAccountKeepaliveStatusByAccountId(int accountId) {
        // There is no order by, so with several rows the row picked is whichever the database
        // returns first. Its keepalive status is returned even when null, with no fallback to
        // other rows.
        SipStackNetitfAccountState sipStackNetifAccountState = relation.loadMany(dsConf, "where id=:accountId", Map.of("accountId", accountId))
                .stream()
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);

        if(sipStackNetifAccountState!= null)
            return sipStackNetifAccountState.getKeepaliveStatus();
        else return null;
    }

    @Override
    public List<SipStackNetitfAccountState> getAllAccountState() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public void updateAccountState(SipStackNetitfAccountState accountState) {
        relation.save(dsConf, accountState);
    }
}
