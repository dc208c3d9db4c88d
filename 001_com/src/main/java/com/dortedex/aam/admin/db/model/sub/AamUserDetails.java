/*
 * Spring Security user details that add a collection of role permission strings on top of
 * SimpleUserDetails.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.common.spring.web.security.SimpleUserDetails;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.security.core.GrantedAuthority;

@ToString(callSuper = true)
public class AamUserDetails extends SimpleUserDetails {
	
	/**
	 * Neither constructor sets this field, so it stays null until the setter is called.
	 */
	@Getter @Setter
	private Collection<String> rolePermissions;
	
	public AamUserDetails(Integer id, String username, String password, Collection<? extends GrantedAuthority> authorities) {
	    // The raw Collection cast passes the wildcard-typed authorities to the superclass
	    // constructor and changes nothing at runtime.
	    super(id, username, password, (Collection) authorities);
    }
	
	public AamUserDetails(Integer id, String username, String password) {
	    super(id, username, password);
    }
}
