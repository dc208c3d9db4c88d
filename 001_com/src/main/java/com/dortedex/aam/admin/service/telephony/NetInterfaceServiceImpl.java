/*
 * Lists every interface instance row as a JSON object that carries just its id and name.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.addrtype.NodeInstanceJson;
import com.dortedex.aam.admin.orm.dao.DbItfInstancesDao;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class NetInterfaceServiceImpl implements NetInterfaceService {

    private final DbItfInstancesDao dbItfInstancesDao;

    @Override
    public List<NodeInstanceJson> getNodeInstances() {
        // Makes one JSON object per row, in the order getAll returns them, and drops the other
        // columns. toList gives an unmodifiable list, which is empty when there are no rows.
        return dbItfInstancesDao.getAll().stream().map(instance -> {
            NodeInstanceJson json = new NodeInstanceJson();
            json.setId(instance.getId());
            json.setName(instance.getName());
            return json;
        }).toList();
    }
}
