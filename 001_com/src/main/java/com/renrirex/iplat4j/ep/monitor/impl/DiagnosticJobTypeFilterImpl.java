/*
 * Chooses which DiagnosticJobType constants are recorded, from regex lists set as bean properties.
 * afterPropertiesSet, run by Spring after the setters, turns the lists into a fixed set of types,
 * and getTypes and accept only read that set, so pattern changes made later take effect only if it
 * runs again.
 */
package com.renrirex.iplat4j.ep.monitor.impl;

import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobFilter;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobTypeFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.springframework.beans.factory.InitializingBean;

/**
 * 诊断作业类型过滤
 * 
 * 
 *
 */
public class DiagnosticJobTypeFilterImpl implements DiagnosticJobFilter, DiagnosticJobTypeFilter, InitializingBean {

    private List<Pattern> includedTypes;

    private List<Pattern> excludedTypes;

    private Set<DiagnosticJobType> types;

    /**
     * Setter method for property <tt>includedTypes</tt>.
     * 
     * @param includedTypes
     *            value to be assigned to property includedTypes
     */
    public void setIncludedTypes(List<String> includedTypes) {
        // A null list is ignored and leaves any earlier patterns; patterns are compiled here, so
        // an invalid regex fails when the property is set.
        if (includedTypes != null) {
            this.includedTypes = new ArrayList<Pattern>();
            for (String regex : includedTypes) {
                this.includedTypes.add(Pattern.compile(regex));
            }
        }
    }

    /**
     * Setter method for property <tt>excludedTypes</tt>.
     * 
     * @param excludedTypes
     *            value to be assigned to property excludedTypes
     */
    public void setExcludedTypes(List<String> excludedTypes) {
        if (excludedTypes != null) {
            this.excludedTypes = new ArrayList<Pattern>();
            for (String regex : excludedTypes) {
                this.excludedTypes.add(Pattern.compile(regex));
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void afterPropertiesSet() throws Exception {
        types = new HashSet<DiagnosticJobType>();
        for (DiagnosticJobType type : DiagnosticJobType.values()) {
            boolean included = false;
            // Each pattern must match the whole logId; with no include patterns, every type starts
            // out included.
            if (includedTypes != null && !includedTypes.isEmpty()) {
                for (Pattern p : includedTypes) {
                    if (p.matcher(type.getLogId()).matches()) {
                        included = true;
                        break;
                    }
                }
            } else {
                included = true;
            }

            // Exclusion wins over inclusion. Example: include S.* with exclude SQ keeps a type
            // whose logId is SV but drops one whose logId is SQ.
            if (included && excludedTypes != null && !excludedTypes.isEmpty()) {
                for (Pattern p : excludedTypes) {
                    if (p.matcher(type.getLogId()).matches()) {
                        included = false;
                        break;
                    }
                }
            }

            if (included) {
                types.add(type);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public Set<DiagnosticJobType> getTypes() {
        return types;
    }

    /** {@inheritDoc} */
    @Override
    public boolean accept(DiagnosticJob job) {
        // A null job is never accepted; otherwise membership in the precomputed set decides.
        return job == null ? false : types.contains(job.type);
    }

}
