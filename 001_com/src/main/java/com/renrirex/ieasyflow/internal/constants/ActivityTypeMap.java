/*
 * Translates activity type names between the element form used in process definitions and the form
 * stored in a database, using two lazily built static maps. Each getter builds its map on the
 * first call and returns that same instance afterwards. The database-to-element map also accepts
 * alternate spellings, so several stored names lead to one element name.
 */
package com.renrirex.ieasyflow.internal.constants;

import java.util.HashMap;

/**
 * 节点类型与保存到数据库中的节点类型之间的转换
 * 
 */
public class ActivityTypeMap {
  /**
   * Keyed by the ActivityTypeSchemaConstants values, with nine entries, each mapping to a distinct
   * stored name. Most keep the same text; Start becomes "Initial" and End becomes "Completion".
   */
  private static HashMap<String,String> ElementName2DB;
  public static HashMap<String, String> getElementName2DB() {
    if(ElementName2DB == null){
      ElementName2DB = new HashMap<String, String>();
      
      ElementName2DB.put(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_START, "Initial");
      ElementName2DB.put(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_MANUAL, "Manual");
      ElementName2DB.put(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_CODE, "Code");
      ElementName2DB.put(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_FORK, "Fork");
      ElementName2DB.put(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_JOIN, "Join");
      ElementName2DB.put(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_SUBPROCESS, "SubProcess");
      ElementName2DB.put(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_COUNTER_SIGNATURE, "CounterSignature");
      ElementName2DB.put(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_APPROVE, "Approve");
      ElementName2DB.put(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_END, "Completion");
    }
    return ElementName2DB;
  }
  
  /**
   * Eleven entries: both "Initial" and "Start" give "Start", and both "Completion" and "End" give
   * "End". For example, "End" goes to "Completion" and back to "End". A name in neither map yields
   * null from get.
   */
  private static HashMap<String,String> DB2ElementName;
  public static HashMap<String, String> getDB2ElementName() {
    if(DB2ElementName == null){
      DB2ElementName = new HashMap<String,String>();
      
      DB2ElementName.put("Initial", ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_START);
      DB2ElementName.put("Start", ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_START);
      DB2ElementName.put("Manual", ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_MANUAL);
      DB2ElementName.put("Code",ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_CODE);
      DB2ElementName.put("Fork", ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_FORK);
      DB2ElementName.put("Join", ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_JOIN);

      DB2ElementName.put("SubProcess", ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_SUBPROCESS);
      DB2ElementName.put("CounterSignature", ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_COUNTER_SIGNATURE);
      DB2ElementName.put("Approve",ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_APPROVE);
      DB2ElementName.put("Completion", ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_END);
      DB2ElementName.put("End",ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_END);
      
    }
    return DB2ElementName;
  }
  
  
}
