/*
 * Callback that inspects an EiInfo and reports through its return value whether it matched.
 */
package com.renrirex.iplat4j.core.datasource;

import com.renrirex.iplat4j.core.ei.EiInfo;

public interface DataSourceFilter {

  /**
   * 进行数据源过滤
   */
  public abstract boolean doFilter(EiInfo eiInfo);

}
