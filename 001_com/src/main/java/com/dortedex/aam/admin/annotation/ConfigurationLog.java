package com.dortedex.aam.admin.annotation;

import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateEvent;
import cz.nn.netspeaker.common.gen.enums.DbitfEUpdateType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamConfigLogType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to mark controllers methods for automatic recording to configuration log
 *
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( value = ElementType.METHOD)
public @interface ConfigurationLog {

    // configuration event
    DbitfEUpdateEvent value();
    
    // for identity type
    DbitfEUpdateType type();
    
    // provide user digest as argument for authorize adviser
    // same as controller Authorize annotation
    public boolean digest() default false;
    
    // index of the path variable holding the identity
    public int identityPathIndex() default 0;
    
    // define field path from return object
    public String identityField() default "id";
    
    // identity is taken from the request body
    public boolean identityInBody() default false;
    
    // identity is taken from the specific object of the types below
    public boolean identityInSpecific() default false;
    /**
     * Types paired with identityInSpecific. Annotation members can never default to null, so this
     * and the other optional arrays default to an empty array. An empty array means the flag alone
     * names no type.
     */
    public DbitfEUpdateType[] specificType() default {};
    
    // collect specific attributes from returned body
    public boolean specificReturn() default false;
    
    // collect specific attributes from request body
    public boolean specificBody() default false;
    
    // list of specific attributes
    public String[] specificAttributes() default {};
    
    // skip specific attributes with null values
    public boolean specificAttributesIgnoreNull() default false;
    
    // flag if extracted specific attributes should be unwrapped
    public boolean specificAttributesUnwrap() default false;
    
    // event types of the logged records
    public NetspkEAamConfigLogType[] specificEventType() default {};
    
    // names of method parameters to take values from
    public String[] specificParamNames() default {};
    
}
