/*
 * Turns on Spring's annotation-driven caching, backed by in-memory concurrent maps that put no
 * expiry or size limit on entries.
 */
package com.dortedex.aam.admin.config;

import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableCaching
public class CacheConfig {
    /**
     * Passing names fixes the set of caches, so a cache annotation that names any other cache
     * fails instead of getting a new map.
     */
    protected static final String[] CACHE_NAMES = {"TOKENS", "iam_client_data"};

    @Bean
    public CacheManager cacheConfiguration() {
        return new ConcurrentMapCacheManager(CACHE_NAMES);
    }
}
