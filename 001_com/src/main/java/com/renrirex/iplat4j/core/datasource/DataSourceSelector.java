/*
 * Tracks the current data source name in the per-user session property
 * "currentDataSourceLookupKey": select stores a key, reset stores null and
 * getCurrentDataSourceName reads it back. getDataSourceByEiinfo works separately from that session
 * state. It resolves a name from the EiInfo's "dataSourceName" entry, and when that entry is
 * absent it asks every DataSourceFilter bean in the Spring context.
 */
package com.renrirex.iplat4j.core.datasource;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataSourceSelector {
  /**
   * 获取当前数据源名称
   */
  public static String getCurrentDataSourceName() {
    return (String) UserSession.getProperty("currentDataSourceLookupKey");
  }

  /**
   * 数据源选择
   * 
   * @param key 数据源名称
   */
  public static void select(String key) {
    UserSession.setProperty("currentDataSourceLookupKey", key);
  }

  /**
   * 重置数据源
   */
  public static void reset() {
    UserSession.setProperty("currentDataSourceLookupKey", null);
  }
  
  /**
   * 通过EiInfo获得数据源
   * 
   * @return 数据源
   */
  public  static String  getDataSourceByEiinfo(EiInfo eiInfo){
      String dataSourceName = (String) eiInfo.get("dataSourceName");
      if(dataSourceName == null){
        ConcurrentHashMap<String,DataSourceFilter> concurrent=new ConcurrentHashMap<String,DataSourceFilter>();
        Map<String, DataSourceFilter> dataSourceFilterMap=SpringApplicationContext.getBeansOfType(DataSourceFilter.class);
        concurrent.putAll(dataSourceFilterMap);
        // With no filter beans registered this returns null early, so the "dataSourceName" removal
        // below is skipped.
        if(concurrent.size()==0){
           return null;
        }else{
           // Every filter runs, and each one that returns true causes "dataSourceName" to be read
           // again. With several matches, the last match in the map's unspecified iteration order
           // wins.
           for (DataSourceFilter dataSourceFilter : concurrent.values()) {
                boolean isTrue=dataSourceFilter.doFilter(eiInfo);
                if(isTrue){
                  dataSourceName = (String) eiInfo.get("dataSourceName");
                }
           }
        }
      }
      // Removes the key from the attribute map once the name has been read.
      eiInfo.getAttr().remove("dataSourceName");
      return dataSourceName;
    
  }
}
