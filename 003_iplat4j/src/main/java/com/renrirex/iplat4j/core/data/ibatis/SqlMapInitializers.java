/*
 * Sets iBATIS Resources' static, process-wide charset from a configurable name, falling back to
 * UTF-8, whenever init is called.
 */
package com.renrirex.iplat4j.core.data.ibatis;

import com.ibatis.common.resources.Resources;

import java.nio.charset.Charset;

import org.apache.commons.lang.StringUtils;

public class SqlMapInitializers {

    private static final String DEFAULTCHARSET = "UTF-8";

    private String charset = "";

    public void init() {
        String charsetStr = charset;
        // A null, empty or whitespace-only name selects UTF-8; an unknown name makes
        // Charset.forName throw.
        if (StringUtils.isBlank(charset)) {
            charsetStr = DEFAULTCHARSET;
        }
        Resources.setCharset(Charset.forName(charsetStr));
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

}
