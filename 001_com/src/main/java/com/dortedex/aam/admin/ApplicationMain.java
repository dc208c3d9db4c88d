/*
 * Starts the Spring Boot admin application with JDBC data source auto-configuration excluded and
 * annotation-driven caching switched on. It first registers a springdoc parent type so that the
 * API documentation setup sees it.
 */
package com.dortedex.aam.admin;

import com.dortedex.aam.admin.operationalapi.audiosessions.AudioSessionOneShot;

import cz.nn.configuration.NnlibCommonEnable;

import org.springdoc.core.utils.SpringDocUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.cache.annotation.EnableCaching;

/**
 * Application main class.
 *
 */
@SpringBootApplication(exclude = { DataSourceAutoConfiguration.class })
@NnlibCommonEnable
@EnableCaching
public class ApplicationMain {

    /**
     * Spring boot application main method.
     *
     * @param args main method arguments
     */
    public static void main(final String[] args) {
        // Runs before the context starts, so springdoc's global config already holds this type
        // name when the documentation is generated.
        SpringDocUtils.getConfig().addParentType(AudioSessionOneShot.class.getSimpleName());
        SpringApplication.run(ApplicationMain.class, args);
    }

}
