/*
 * Loads and changes network interface address types through one nnmapper Relation. Lookups by name
 * go through an in-memory map that fills on first use. save and delete do not touch this map, so
 * invalidateCache must be called after changes to drop stale entries. Lookups by id, by enum type
 * and loadAll always go to the database.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;
import com.dortedex.aam.admin.error.ServerExceptionCodes;

import com.dortedex.aam.admin.util.NeedOneUtil;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.netspeaker.common.gen.enums.NetEInterfaceAddrType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class NetInterfaceAddrTypeDaoImpl implements NetInterfaceAddrTypeDao {

    @Autowired
    private DSConf dsConf;

    private final Relation<NetInterfaceAddrType> relation = new Relation<>(NetInterfaceAddrType.class);

    /**
     * Synchronized map from type name to loaded row; invalidateCache replaces it rather than
     * clearing it.
     */
    private Map<String, NetInterfaceAddrType> netInterfaceAddrTypeMap = Collections.synchronizedMap(new HashMap<>());

    public NetInterfaceAddrTypeDaoImpl() {
    }

    @Override
    public NetInterfaceAddrType getNetInterfaceAddrType(Integer id) {
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public NetInterfaceAddrType getNetInterfaceAddrType(String name) {
        NetInterfaceAddrType netInterfaceAddrType = netInterfaceAddrTypeMap.get(name);
        if (netInterfaceAddrType == null) {
            List<NetInterfaceAddrType> types = relation.loadManyByFields(dsConf, Map.of("name", name));
            // Names must be unique: more than one row, or none at all, raises an
            // internal-server-error AxisErrorException naming the type, and nothing is cached.
            if (types.size() > 1) {
                throw new AxisErrorException(
                        ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.MULTIPLE_ADDR_TYPES_SAME_NAME,
                                                 HttpStatus.INTERNAL_SERVER_ERROR.value(),
                                                 name)
                );
            }
            if (types.size() == 0) {
                throw new AxisErrorException(
                        ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.ADDR_TYPE_MISSING,
                                                 HttpStatus.INTERNAL_SERVER_ERROR.value(), name)
                );
            }
            netInterfaceAddrType = types.get(0);
            // Only a row found exactly once is cached, so later lookups of this name skip the
            // database until invalidateCache runs.
            netInterfaceAddrTypeMap.put(name, netInterfaceAddrType);
        }
        return netInterfaceAddrType;
    }

    @Override
    public NetInterfaceAddrType getNetInterfaceAddrType(NetEInterfaceAddrType type) {
        List<NetInterfaceAddrType> types = relation.loadManyByFields(dsConf, Map.of("type", type.getCode()));
        // The rows matching the enum's code are reduced to a single result by
        // NeedOneUtil.getJustOne.
        return NeedOneUtil.getJustOne(types, NetInterfaceAddrType.class);
    }

    @Override
    public List<NetInterfaceAddrType> loadAll() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public void saveNetInterfaceAddrType(NetInterfaceAddrType netInterfaceAddrType) {
        relation.save(dsConf, netInterfaceAddrType);
    }

    @Override
    public void deleteNetInterfaceAddrType(Integer id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public void invalidateCache() {
        // Swapping in a new map drops every cached name at once; the next lookup of each name
        // reloads it from the database.
        netInterfaceAddrTypeMap = Collections.synchronizedMap(new HashMap<>());
    }
}
