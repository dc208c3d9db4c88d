/*
 * Keeps router number records, each pointing at a destination by type and id, and reads them back
 * by owning user, by exact number or as raw lists of numbers.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;

import com.dortedex.aam.admin.util.NeedOneUtil;
import cz.nn.netspeaker.common.gen.enums.CcEDestType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CctRouterNumberDaoImpl  implements CctRouterNumberDao {

    @Autowired
    private DSConf dsConf;

    Relation<CctRoutersNumber> relation = new Relation<>(CctRoutersNumber.class)
            .withNonInsertableNulls().withAlias("crn");

    @Override
    public void saveCctRouterNumber(CctRoutersNumber cctRoutersNumber) {
        relation.save(dsConf, cctRoutersNumber);
    }

    @Override
    public CctRoutersNumber findByUserId(Integer userId) {

        // Matches destType fixed to the USER code together with destId, so a record routed to
        // another destination type with the same id is not returned.
        List<CctRoutersNumber> routersNumberList =
                relation.loadManyByFields(dsConf, Map.of(
                        "destType", CcEDestType.USER.getCode(),
                        "destId", userId
                ));

        return NeedOneUtil.getJustOne(routersNumberList, CctRoutersNumber.class);
    }

    @Override
    public CctRoutersNumber findByPhoneNumber(String phoneNumber) {

        List<CctRoutersNumber> routersNumberList =
                relation.loadManyByFields(dsConf, Map.of("prefixnum",phoneNumber));
        // null when the number is free: SourceUtil.validateUniquePhoneNumber reads it so.
        return NeedOneUtil.getOneOpt(routersNumberList, CctRoutersNumber.class).orElse(null);
    }

    @Override
    public Integer findTopPhoneNumber() {

        // Only rows whose prefixnum is all digits are cast, so the maximum is numeric: '100', '25'
        // and '9a' give 100, where a text maximum would pick '25'. With no matching rows, MAX
        // yields SQL NULL. A digit string beyond PostgreSQL's integer range makes the cast fail.
        String query = "select MAX(CAST(coalesce(prefixnum, '0') AS integer)) "
                + "from cct_routers_number "
                + "where prefixnum is not null "
                + "and prefixnum ~ '^\\d+$'";

        return RsCommand.selectOneScalar(dsConf, Integer.class, query);
    }

    @Override
    public void delete(Integer id) {

        relation.deleteOneById(dsConf, id);
    }

    @Override
    public List<String> findAllNumbers() {

        // Returns every prefixnum with no filter, unlike findTopPhoneNumber, so non-digit values
        // and any nulls appear too.
        return RsCommand.selectMultipleScalars(dsConf, String.class, "select prefixnum from cct_routers_number",  Map.of());
    }
}
