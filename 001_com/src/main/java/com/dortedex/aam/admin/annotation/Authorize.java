package com.dortedex.aam.admin.annotation;

import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * <b>Restrict access to controller method call based on list of permissions.</b>
 *
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( value = ElementType.METHOD)
public @interface Authorize {
    
    /**
     * Permissions named for the annotated controller method; RUNTIME retention is what lets the
     * authorize advice read this array by reflection.
     */
    public SecEPermission[] value();
    
    /**
     * provide user digest as argument for authorize adviser
     */
    public boolean digest() default false;
    
}
