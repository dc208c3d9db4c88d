/*
 * Lombok-backed mapper record for a TCP server setting: a passed id, a cfg_port, a cfg_tls_on flag
 * and a cfg_tls_certid reference.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class MsgbtLlTcpsrvBase {
	@Id(type = IdType.PASSED)
	protected Integer id;
	protected Integer cfg_port;
	protected Boolean cfg_tls_on;
	protected Integer cfg_tls_certid;
}
