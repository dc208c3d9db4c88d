/*
 * Declares the password-checking beans. The DAO provider loads users through the bean qualified
 * apiUserServiceImpl and checks passwords with the digest-hash encoder, which is declared in this
 * same class and injected by its bean name. A bcrypt encoder is declared alongside but is not
 * wired into the provider.
 */
package com.dortedex.aam.admin.config;

import cz.nn.common.spring.web.security.DigestHashPasswordEncoder;
import cz.nn.common.spring.web.security.service.WebUserService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

@Configuration
public class CustomSecurityConfig {

    /**
     * Named DaoAuthenticationProvider using the given user service and password encoder.
     *
     * @param webUserService  - The current WebUserService.
     * @param passwordEncoder - The current PasswordEncoder.
     * @return DaoAuthenticationProvider - New DaoAuthenticationProvider.
     */
    @Bean(name = "digestDaoAuthenticationProvider")
    public DaoAuthenticationProvider digestAuthenticationProvider(@Qualifier("apiUserServiceImpl") final WebUserService webUserService,
            @Qualifier("digestHashPasswordEncoder") final PasswordEncoder passwordEncoder) {
        DaoAuthenticationProvider auth = new DaoAuthenticationProvider();
        // Passing the service here means WebUserService must be a UserDetailsService; the provider
        // looks up users by name through it.
        auth.setUserDetailsService(webUserService);
        // The stored password is compared through this encoder, so stored values must be in the
        // digest-hash form.
        auth.setPasswordEncoder(passwordEncoder);
        return auth;
    }

    /**
     * New bcrypt bean
     *
     * @return bcrypt bean instance
     */
    @Bean(name = "bCryptPasswordEncoder")
    public BCryptPasswordEncoder bCryptPasswordEncoder() {
        // Uses the default bcrypt strength of 10.
        return new BCryptPasswordEncoder();
    }

    /**
     * The qualifier on the provider's encoder parameter names this bean, so renaming one without
     * the other breaks injection.
     */
    @Bean(name = "digestHashPasswordEncoder")
    public DigestHashPasswordEncoder digestHashPasswordEncoder() {
        return new DigestHashPasswordEncoder();
    }

}
