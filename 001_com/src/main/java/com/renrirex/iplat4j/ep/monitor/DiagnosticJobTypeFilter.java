/*
 * Interface with one method returning a set of DiagnosticJobType values.
 */
package com.renrirex.iplat4j.ep.monitor;

import java.util.Set;

/**
 * 按类型筛选诊断任务，提供需要诊断的任务类型集合
 */
public interface DiagnosticJobTypeFilter {

    Set<DiagnosticJobType> getTypes();
}
