/*
 * Creates telephony ports and SIP users across several tables, and removes SIP users together with
 * their sign-in accounts. createPort writes the virtual address first and reuses its id as the
 * call-control port id. createPagingVoipPort builds on createPort, then adds a router user and a
 * number row that points at it. Client and trunk deletion share deleteUser. The class-level
 * @Transactional makes each public method one transaction, so a runtime failure midway rolls back
 * the rows already written.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.db.model.sub.CctPorts;
import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;
import com.dortedex.aam.admin.db.model.sub.SipStackUsers;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPortDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPropertiesDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctRouterDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctRouterNumberDao;
import com.dortedex.aam.admin.orm.dao.telephony.PsVirtAddrDao2;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;

import cz.nn.netspeaker.common.gen.enums.CcEDestType;
import cz.nn.netspeaker.common.gen.enums.PsPortProtocolStackId;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@RequiredArgsConstructor
public class SipIntermediateServiceImpl implements SipIntermediateService {

    /**
     * Every paging port goes into the router of this name, which is found or created on first use.
     */
    private static final String VOIP_ROUTER_NAME = "pagingRouter";

    private final PsVirtAddrDao2 psVirtAddrDao;
    private final CctPortDao cctPortDao;
    private final CctPropertiesDao cctPropertiesDao;
    private final CctRouterDao cctRouterDao;
    private final CctRouterNumberDao cctRouterNumberDao;
    private final CctRouterService cctRouterService;
    private final SipStackUsersDao sipStackUsersDao;
    private final SecUsersDao secUsersDao;

    @Override
    public Integer createPort(String name, int protocolStackId, Integer routerId) {
        // The id of the new virtual address also becomes the primary key of the call-control port,
        // so both rows share one id.
        int portId = psVirtAddrDao.create(name, protocolStackId);
        CctPorts cctPort = new CctPorts();
        cctPort.setId(portId);
        // Each port gets its own new properties row, and create returns that row's id.
        cctPort.setPropertiesid(cctPropertiesDao.create());
        cctPort.setRouterid(routerId);
        cctPortDao.save(cctPort);
        return portId;
    }

    @Override
    public PortRouterUserNumber createPagingVoipPort(String name, String phoneNumber) {
        // The flag false applies only if the router has to be created; an existing router keeps
        // its flag.
        Integer routerId = cctRouterService.createOrGetRouterByName(VOIP_ROUTER_NAME, false);
        Integer portId = createPort(name, PsPortProtocolStackId.SIP_STACK.getCode(), routerId);
        // The router user is tied to the new port, and its id is what the number row routes to.
        int userId = cctRouterDao.createUser(portId);
        CctRoutersNumber number = new CctRoutersNumber();
        number.setPrefixnum(phoneNumber);
        // Destination type USER with destId set to userId makes calls to phoneNumber reach this
        // port's user; the number is stored unchanged as a prefix.
        number.setDestType(CcEDestType.USER.getCode());
        number.setDestId(userId);
        cctRouterNumberDao.saveCctRouterNumber(number);
        return new PortRouterUserNumber(portId, routerId, userId, phoneNumber);
    }

    @Override
    public void deleteClient(int virtaddr, Integer sipStackUserId) {
        // Client removal is the same user deletion as trunk removal.
        deleteUser(virtaddr, sipStackUserId);
    }

    @Override
    public void deleteTrunk(int virtaddr, Integer sipStackUserId) {
        deleteUser(virtaddr, sipStackUserId);
    }

    /**
     * The SIP user (of the port virtaddr) with its sign-in account.
     */
    private void deleteUser(int virtaddr, Integer sipStackUserId) {
        // Loads the SIP user with its sign-in account so that the account can be removed first. A
        // missing user, or one without an account, skips that step.
        SipStackUsers user = sipStackUsersDao.loadWithSecUser(sipStackUserId);
        if (user != null && user.getSecUser() != null) {
            secUsersDao.deleteSecUser(user.getSecUser().getId());
        }
        // The SIP user row is deleted after its account, whether or not the load found it.
        sipStackUsersDao.delete(sipStackUserId);
    }
}
