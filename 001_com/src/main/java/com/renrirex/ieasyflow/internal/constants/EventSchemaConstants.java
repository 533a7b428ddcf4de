/*
 * Holds the tag names for event definitions: the Events container, each Event, and its Type,
 * Timer, Propagation, EventListener and Description entries.
 */
package com.renrirex.ieasyflow.internal.constants;

/**
 * 事件Schema定义
 * 
 */
public class EventSchemaConstants {
  public static String Events = "Events";
  public static String Event = "Event";
  public static String Type = "Type";
  public static String Timer = "Timer";
  public static String Propagation = "Propagation";
  public static String EventListener = "EventListener";
  public static String Description = "Description";
}
