package com.dortedex.aam.admin.config;

/**
 * Declares no members, annotations or supertype, so it carries no behaviour.
 */
public class CustomSpringwolfInitApplicationListener {
}
