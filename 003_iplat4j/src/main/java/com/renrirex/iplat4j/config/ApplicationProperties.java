package com.renrirex.iplat4j.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Properties specific to iPlat4j framework.
 */
@ConfigurationProperties(prefix = "application", ignoreUnknownFields = false)
public class ApplicationProperties {
}
