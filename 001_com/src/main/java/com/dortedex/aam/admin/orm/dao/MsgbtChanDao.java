/*
 * Declares reads of one or all MsgbtChan records, and two save operations, saveMsgbtChan and
 * saveMsgbtChan2.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MsgbtChan;

import java.util.List;

public interface MsgbtChanDao {

    MsgbtChan getMsgbtChan();

    List<MsgbtChan> getMsgbtChans();

    void saveMsgbtChan(MsgbtChan msgbtChan);

    void saveMsgbtChan2(MsgbtChan msgbtChan);
}
