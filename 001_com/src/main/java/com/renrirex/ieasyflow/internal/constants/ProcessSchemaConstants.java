/*
 * Names the elements and attributes of a workflow process definition: the WorkflowProcess root,
 * its descriptive and canvas attributes, and the DataFields, Activities and Transitions
 * collections, for use as keys when a definition is read or written.
 */
package com.renrirex.ieasyflow.internal.constants;

public class ProcessSchemaConstants {

  public static String WorkflowProcess = "WorkflowProcess";

  public static String Id = "Id";

  public static String Name = "Name";

  public static String DisplayName = "DisplayName";

  public static String Description = "Description";

  public static String Category = "Category";

  public static String DeployTime = "DeployTime";

  public static String Author = "Author";

  public static String Version = "Version";

  /**
   * The field name differs from its value: the form reference is stored under "Form", the same
   * string as the activity-level Form attribute.
   */
  public static String FormResourceName = "Form";

  public static String Status = "Status";

  public static String Width = "Width";

  public static String Height = "Height";

  public static String ZoomIndex = "ZoomIndex";

  public static String Extras = "Extras";

  public static String DataFields = "DataFields";

  public static String Activities = "Activities";

  public static String Transitions = "Transitions";
  
  public static final String ProcessExtraParameters="ProcessExtraParameters";
}
