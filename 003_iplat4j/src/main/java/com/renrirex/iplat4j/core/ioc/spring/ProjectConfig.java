/*
 * An immutable holder of one configuration entry. Its toString shows the key, the value and where
 * the value came from.
 */
package com.renrirex.iplat4j.core.ioc.spring;

import java.net.URL;

/**
 * 一项已加载的配置：键、值及其来源配置文件(为空表示取自JVM系统属性)
 */
public class ProjectConfig {

    private final String key;

    private final String value;

    private final URL source;

    public ProjectConfig(String key, String value, URL source) {
        this.key = key;
        this.value = value;
        this.source = source;
    }

    @Override
    public String toString() {
        // For example, key "a" and value "1" with no source give "a = 1 [system property]".
        return key + " = " + value + " [" + (source == null ? "system property" : source.toString()) + "]";
    }
}
