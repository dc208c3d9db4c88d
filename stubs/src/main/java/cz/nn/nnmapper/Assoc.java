// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Key pairs of an association, as field names: fkHere "a=b" means this.a = other.b, fkThere "a=b" means other.a = this.b;
 * a side left out is the key of the entity on the other side; value names a field on both sides.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Assoc {
	String value() default "";

	String fkHere() default "";

	String fkThere() default "";
}
