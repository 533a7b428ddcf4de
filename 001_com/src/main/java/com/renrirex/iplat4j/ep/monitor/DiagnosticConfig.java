/*
 * Spring-style configuration holder that pushes its settings into the static Diagnostics registry
 * when init runs and takes its listeners back out in destroy.
 */
package com.renrirex.iplat4j.ep.monitor;

import java.util.List;

public class DiagnosticConfig {

    private boolean enable;
    private List<DiagnosticJobListener> listeners;
    private DiagnosticJobTypeFilter typeFilter;

    public void setTypeFilter(DiagnosticJobTypeFilter typeFilter) {
        this.typeFilter = typeFilter;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setListeners(List<DiagnosticJobListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Order matters: type filter first, then listeners, and only then enable, so diagnostics
     * switch on fully configured; listeners must have been set to a non-null list.
     */
    public void init() {
        // Without a type filter, null is passed on as the type set.
        Diagnostics.setDiagnosticTypes(this.typeFilter == null ? null : this.typeFilter.getTypes());
        for (DiagnosticJobListener listener : listeners) {
            Diagnostics.addListener(listener);
        }
        Diagnostics.setEnable(enable);
    }

    public void destroy() {
        for (DiagnosticJobListener listener : listeners) {
            Diagnostics.removeListener(listener);
        }
    }

}
