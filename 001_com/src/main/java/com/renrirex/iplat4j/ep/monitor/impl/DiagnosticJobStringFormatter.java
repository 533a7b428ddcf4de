/*
 * Renders a DiagnosticJob as one text line with String.format, passing seventeen positional
 * arguments that the pattern picks by index. The information text is passed only when
 * showInformation is set or the status is E, and all context text has control characters replaced
 * so the output stays on one line.
 */
package com.renrirex.iplat4j.ep.monitor.impl;

import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobFormatter;

/**
 * 字符串格式的诊断作业Formatter
 * 
 * <p>
 * 
 * <pre>
 * `DiagnoseId`,`Id`,`Parent`,`Leaf`,`Depth`,`TypeId`,`Type`,`Status`,`Pos`,`Time`,`Cost`,`Content1`,`Content2`,`Content3`,`Content4`,`Content5`,`Information`
 * </pre>
 * 
 * 
 *
 */
public class DiagnosticJobStringFormatter implements DiagnosticJobFormatter {

    /**
     * Argument indexes: 1 seqId, 2 id, 3 parent, 4 leaf, 5 depth arrow, 6 type log id, 7 type log
     * name, 8 status, 9 position, 10 time, 11 cost, 12 to 16 the five context entries, 17
     * information; the %10$t and %11$d conversions require time to be date-like and cost integral.
     */
    private String format = "%5$-5s %1$15s %7$-20s %8$1s %10$tY%10$tm%10$td%10$tH%10$tM%10$tS%10$tL %11$10d ms: %12$s %13$s %14$s %15$s %16$s %17$s";

    private boolean showInformation = false;

    /**
     * Setter method for property <tt>format</tt>.
     * 
     * @param format
     *            value to be assigned to property format
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Setter method for property <tt>showInformation</tt>.
     * 
     * @param showInformation
     *            value to be assigned to property showInformation
     */
    public void setShowInformation(boolean showInformation) {
        this.showInformation = showInformation;
    }

    /** {@inheritDoc} */
    @Override
    public String format(DiagnosticJob job) {
        // job.context must hold at least five entries, and job.type must be set.
        return String.format(format, job.seqId, job.id, job.parent, job.leaf, toDepth(job), job.type.getLogId(), job.type.getLogName(),
                job.status, job.position, job.time, job.cost, formatStr(job.context[0]), formatStr(job.context[1]),
                formatStr(job.context[2]), formatStr(job.context[3]), formatStr(job.context[4]),
                formatStr((showInformation || "E".equals(job.status)) ? job.information : ""));
    }

    /**
     * Null becomes empty text, and each control character becomes one space.
     */
    private String formatStr(String job) {
        if (job == null) {
            return "";
        }
        return job.replaceAll("\\p{Cntrl}", " "); // 去除控制字符
    }

    /**
     * Example with depth 2: position S gives -->, E gives <--, and any other position gives --+.
     */
    private String toDepth(DiagnosticJob job) {
        StringBuilder sb = new StringBuilder();
        if (job.position.equals("S")) {
            for (int i = 0; i < job.depth; i++) {
                sb.append("-");
            }
            sb.append(">");
        } else if (job.position.equals("E")) {
            sb.append("<");
            for (int i = 0; i < job.depth; i++) {
                sb.append("-");
            }
        } else {
            for (int i = 0; i < job.depth; i++) {
                sb.append("-");
            }
            sb.append("+");
        }
        return sb.toString();
    }
}
