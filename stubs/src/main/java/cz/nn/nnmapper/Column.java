// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a column; every field of a simple type is a column anyway. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
}
