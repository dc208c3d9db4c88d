/*
 * Reads and saves message-bus channel rows, each loaded with its joined MsgbtLlTcpsrv row.
 * getMsgbtChan expects exactly two speaker-type channels and returns the one with the lower id.
 * saveMsgbtChan writes only that channel, checking it against a fresh load first, while
 * saveMsgbtChan2 writes without the check. getMsgbtChans selects by the name Speakers rather than
 * by type.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MsgbtChan;
import com.dortedex.aam.admin.db.model.sub.MsgbtLlTcpsrv;
import com.dortedex.aam.admin.error.ServerExceptionCodes;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.netspeaker.common.gen.enums.NspkSrvEMsgbChanType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToOne;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class MsgbtChanDaoImpl implements MsgbtChanDao {

    @Autowired
    private DSConf dsConf;

    private Relation<MsgbtChan> relation = new Relation<>(MsgbtChan.class).withAlias("ch")
                                                                          .withJoins(new ToOne<>(MsgbtLlTcpsrv.class));


    public MsgbtChanDaoImpl() {

    }

    @Override
    public MsgbtChan getMsgbtChan() {
        // sorted to always correctly obtain ID => to be able to check
        List<MsgbtChan> msgbtChans = relation.loadMany(
                dsConf,
                new SimpleQuery("join msgbt_nspk_app a on ch.id=a.id " +
                                        "where a.cfg_type=:cfgType order by ch.id",
                                Map.of("cfgType", NspkSrvEMsgbChanType.SPEAKER.getCode()))
                                              );
        // Any count other than two, including zero, becomes an internal-server-error
        // AxisErrorException carrying the count found.
        if (msgbtChans.size() != 2) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(ServerExceptionCodes.TWO_RECORDS_MSGBT,
                                                                  HttpStatus.INTERNAL_SERVER_ERROR.value(),
                                                                  msgbtChans.size()));
        }
        // The order by ch.id makes this the lower id of the pair, so repeated calls pick the same
        // channel.
        return msgbtChans.get(0);
    }

    @Override
    public List<MsgbtChan> getMsgbtChans() {
        return relation.loadMany(dsConf, new SimpleQuery("where name=:name order by id", Map.of("name", "Speakers")));
    }

    @Override
    public void saveMsgbtChan(MsgbtChan msgbtChan) {
        MsgbtChan msgbtChan2 = getMsgbtChan();
        // Because getMsgbtChan runs first, a save fails with the count error when there are not
        // exactly two channels, and with IllegalArgumentException when the ids differ.
        if (!msgbtChan.getId().equals(msgbtChan2.getId()))
            throw new IllegalArgumentException("Not right instance of msgbt_chan passed");

        relation.save(dsConf, msgbtChan);
    }

    @Override
    public void saveMsgbtChan2(MsgbtChan msgbtChan) {
        relation.save(dsConf, msgbtChan);
    }
}
