/*
 * Holds the tag names for an activity's participant set: the ParticipantSet container, each
 * Participant, and its Name, DisplayName and ParticipantType.
 */
package com.renrirex.ieasyflow.internal.constants;

/**
 * 节点参与者Schema定义
 * 
 */
public class ActivityParticipantSetSchemaConstants {
  public static String ParticipantSet = "ParticipantSet";
  public static String Participant = "Participant";
  public static String Name = "Name";
  public static String DisplayName = "DisplayName";
  public static String ParticipantType = "ParticipantType";
}
