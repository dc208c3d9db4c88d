/*
 * Declares reading the program's version as JSON text and as a plain string.
 */
package com.dortedex.aam.admin.service;

/**
 * The program's version, read from the classpath.
 */
public interface VersionService {

    String generateVersionJsonString();

    String readAppVersion();
}
