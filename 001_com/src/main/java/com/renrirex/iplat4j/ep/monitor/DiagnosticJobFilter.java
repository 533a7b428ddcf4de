/*
 * Tests one DiagnosticJob; accept returns whether it passes.
 */
package com.renrirex.iplat4j.ep.monitor;

public interface DiagnosticJobFilter {

    boolean accept(DiagnosticJob job);
}
