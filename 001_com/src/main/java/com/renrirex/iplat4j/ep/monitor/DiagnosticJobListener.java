/*
 * Receives DiagnosticJob instances through logCreated; DiagnosticConfig adds and removes
 * implementations with Diagnostics.
 */
package com.renrirex.iplat4j.ep.monitor;

public interface DiagnosticJobListener {

    void logCreated(DiagnosticJob job);
}
