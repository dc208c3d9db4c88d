/*
 * Tracks which interface address is assigned to an address type on a node, stored as
 * net_interface_addr_assign rows keyed by node, address and address-type ids. assign refuses a
 * triple that already exists and otherwise inserts a row with a sequence id. unassign deletes by
 * the same triple. Lookups read by node and type, reduced to an Optional, or by node alone.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrAssign;
import com.dortedex.aam.admin.error.GlobalSettingsExceptionCodes;

import com.dortedex.aam.admin.util.NeedOneUtil;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class NetInterfaceAddrAssignDaoImpl implements NetInterfaceAddrAssignDao {

  @Autowired
  private DSConf dsConf;

  private Relation<NetInterfaceAddrAssign> relation = new Relation<>(NetInterfaceAddrAssign.class);

  public NetInterfaceAddrAssignDaoImpl() {
  }

  @Override
  public void assign(Integer addrTypeId, Integer interfaceId, Integer nodeId) {
    List<NetInterfaceAddrAssign> existingNetInterfaceAddrAssigns = relation.loadManyByFields(dsConf, Map.of(
            "nodeid", nodeId, "addrid", interfaceId, "addrtypeid", addrTypeId));

    // Only the exact node, address and type triple is checked; a match raises an
    // AxisErrorException with HTTP 409 and the interface-conflict code.
    if (existingNetInterfaceAddrAssigns.size() > 0) {
      throw new AxisErrorException(
              ExceptionCodesUtils.prepareAxisErrorResponse(GlobalSettingsExceptionCodes.AXIS_AAM_INTERFACE_CONFLICT,
                                                           HttpStatus.CONFLICT.value()));
    }
    // The id comes from net_interface_addr_assign_id_seq and is narrowed from long to int.
    long id = RsCommand.selectNextSequence(dsConf, "net_interface_addr_assign_id_seq");
    NetInterfaceAddrAssign netInterfaceAddrAssign = new NetInterfaceAddrAssign();
    netInterfaceAddrAssign.setAddrtypeid(addrTypeId);
    netInterfaceAddrAssign.setAddrid(interfaceId);
    netInterfaceAddrAssign.setNodeid(nodeId);
    netInterfaceAddrAssign.setId((int) id);

    relation.save(dsConf, netInterfaceAddrAssign);
  }

  @Override
  public void unassign(Integer addrTypeId, Integer interfaceId, Integer nodeId) {
    relation.deleteManyByFields(dsConf, Map.of(
            "nodeid", nodeId, "addrtypeid", addrTypeId, "addrid", interfaceId));
  }

  @Override
  public Optional<NetInterfaceAddrAssign> getAssignedInterface(Integer addrTypeId, Integer nodeId) {
    List<NetInterfaceAddrAssign> assigns = relation.loadManyByFields(dsConf,
                                                                     Map.of("addrtypeid", addrTypeId, "nodeid", nodeId));
    // The loaded list is reduced to an Optional by NeedOneUtil.getOneOpt.
    return NeedOneUtil.getOneOpt(assigns, NetInterfaceAddrAssign.class);
  }

  @Override
  public List<NetInterfaceAddrAssign> getAssignedInterfaces(Integer nodeId) {
    return relation.loadManyByFields(dsConf,
                                     Map.of("nodeid", nodeId));
  }

}
