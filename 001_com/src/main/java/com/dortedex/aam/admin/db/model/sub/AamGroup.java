/*
 * Application group model linked to a security group record through secgroupid, with Lombok
 * accessors and a toString that includes base fields.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamGroupBase;

import cz.nn.common.spring.web.security.model.sub.SecGroups;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
@Getter
@Setter
public class AamGroup extends AamGroupBase {

	@Assoc(fkHere = "secgroupid=id")
	private SecGroups secGroup;



}
