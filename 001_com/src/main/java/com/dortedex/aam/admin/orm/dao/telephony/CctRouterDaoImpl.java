/*
 * Writes call-control routers and users with raw SQL. New ids come back through RETURNING clauses,
 * and deleteUser removes a user and its dependent rows in one statement.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import cz.nn.netspeaker.common.gen.enums.CcEDestType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.RsCommand;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CctRouterDaoImpl implements CctRouterDao {

    private final DSConf dsConf;

    @Override
    public Optional<Integer> findIdByName(String name) {
        // When several routers share a name, the lowest id is returned; when none matches, the
        // Optional is empty.
        return RsCommand.selectMultipleScalars(dsConf, Integer.class, "select id from cct_routers where name = :name order by id",
                Map.of("name", name)).stream().findFirst();
    }

    @Override
    public int create(String name, boolean isDefault) {
        return RsCommand.selectOneScalar(dsConf, Integer.class, "insert into cct_routers (name, isdefault) values (:name, :isDefault) returning id",
                Map.of("name", name, "isDefault", isDefault));
    }

    @Override
    public int createUser(int portId) {
        return RsCommand.selectOneScalar(dsConf, Integer.class, "insert into cct_users (portid) values (:portId) returning id",
                Map.of("portId", portId));
    }

    @Override
    public void deleteUser(int userId) {
        // Runs as one statement, so all five deletes take effect together or not at all. In
        // PostgreSQL the WITH parts share one snapshot and see each other's results only through
        // RETURNING. That is why ports are found from u's portid and properties from p's
        // propertiesid. ps_virt_addr rows are matched where virtaddr equals that port id.
        RsCommand.execute(dsConf, "with u as (delete from cct_users where id = :id returning portid)"
                + ", n as (delete from cct_routers_number where dest_type = :userType and dest_id = :id)"
                + ", p as (delete from cct_ports where id in (select portid from u) returning propertiesid)"
                + ", pr as (delete from cct_properties where id in (select propertiesid from p))"
                + " delete from ps_virt_addr where virtaddr in (select portid from u)", Map.of("id", userId, "userType", CcEDestType.USER.getCode()));
    }
}
