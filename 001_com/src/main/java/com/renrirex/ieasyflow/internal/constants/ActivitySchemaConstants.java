/*
 * Holds the element and attribute names for an activity definition and its participant set, as
 * public static strings that callers use instead of literals. The first group names the activity
 * node and its handling and layout attributes; the second names the ParticipantSet wrapper and
 * each Participant's Id, Name and Type, so epassId and Id share one value.
 */
package com.renrirex.ieasyflow.internal.constants;

public class ActivitySchemaConstants {
  
  // activity 相关元素   Start
    
  public static String Activity="Activity";
  
  public static String Id="Id";
  
  public static String Name="Name";
  
  public static String DisplayName="DisplayName";
  
  public static String Form="Form";
  
  public static String IsDeffered="IsDeffered";
  
  public static String HandleType="HandleType";
  
  public static String manualActType="ManualActType";
  
  public static String Description="Description";
  
  public static String PositionX="PositionX";
  
  public static String PositionY="PositionY";
  
  public static String ZIndex="ZIndex";
  
  public static String Extras="Extras";
  
  // activity 相关元素   End
  
  // 流程审批人 相关元素  Start

  public static String epassParticipantSet="ParticipantSet";
  
  public static String epassParticipant="Participant";
  
  public static String epassId="Id";
  
  public static String epassName="Name";
  
  public static String epassType="Type";
  
  // 流程审批人 相关元素  End

  
}
