package com.renrirex.iplat4j.ep.monitor.impl;

import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobFormatter;

/**
 * 日志级别的诊断作业Formatter
 * 
 * 
 *
 */
public class DiagnosticJobLogFormatter implements DiagnosticJobFormatter {

    private int maxLength = 0; // 最大长度

    /**
     * Setter method for property <tt>maxLength</tt>.
     * 
     * @param maxLength
     *            value to be assigned to property maxLength
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** {@inheritDoc} */
    @Override
    public String format(DiagnosticJob job) {
        String logStr = job.toString();

        // A maxLength of 0 or less means no truncation; otherwise the string is cut to its first
        // maxLength characters.
        if (maxLength > 0 && logStr.length() > maxLength) {
            return logStr.substring(0, maxLength);
        }
        return logStr;
    }

}
