/*
 * Mapper record with a PASSED id and a single Integer cfgType, exposed through Lombok getters,
 * setters and a no-argument constructor.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor
public class MsgbtNspkAppBase {
	@Id(type = IdType.PASSED)
	protected Integer id;
	protected Integer cfgType;
}
