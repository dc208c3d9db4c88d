/*
 * Entity for the TCP server settings of a channel. It adds only Lombok accessors and a toString
 * that includes the base fields.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MsgbtLlTcpsrvBase;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class MsgbtLlTcpsrv extends MsgbtLlTcpsrvBase {

}
