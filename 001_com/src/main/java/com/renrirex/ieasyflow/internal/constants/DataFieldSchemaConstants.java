/*
 * Holds the tag names for a data field definition: the DataField element and its Id, Name,
 * DataType, InitialValue and Description entries.
 */
package com.renrirex.ieasyflow.internal.constants;

/**
 * 弹性域定义
 * 
 */
public class DataFieldSchemaConstants {
  public static String DataField = "DataField";
  public static String Id = "Id";
  public static String Name = "Name";
  public static String DataType = "DataType";
  public static String InitialValue = "InitialValue";
  public static String Description = "Description";
  
}
