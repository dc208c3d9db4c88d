// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.configuration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Put on the application class, whose Spring Boot setup excludes DataSourceAutoConfiguration.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(NnlibCommonConfiguration.class)
public @interface NnlibCommonEnable {
}
