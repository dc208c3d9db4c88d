// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.security.service;

import org.springframework.security.core.userdetails.UserDetailsService;

public interface WebUserService extends UserDetailsService {
}
