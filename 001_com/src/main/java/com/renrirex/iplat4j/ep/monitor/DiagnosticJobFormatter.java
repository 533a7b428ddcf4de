/*
 * Renders one DiagnosticJob as a string, in a way each implementation chooses.
 */
package com.renrirex.iplat4j.ep.monitor;

public interface DiagnosticJobFormatter {

    String format(DiagnosticJob job);
}
