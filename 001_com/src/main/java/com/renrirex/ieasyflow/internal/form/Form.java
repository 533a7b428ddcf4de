/*
 * Describes a form by key, by its field definitions as FormProperty items, and by nested sub-forms
 * of the same type. FormData reads the property names to build block column metadata and matches
 * sub-forms by key when writing sub-form rows.
 */
package com.renrirex.ieasyflow.internal.form;

import java.util.ArrayList;
import java.util.List;

public class Form {
  
  protected String formKey;
  
  protected List<FormProperty> formProperties = new ArrayList<FormProperty>();
  
  protected List<Form> subFormList=new ArrayList<Form>();

  public List<Form> getSubFormList() {
    return subFormList;
  }

  public void setSubFormList(List<Form> subFormList) {
    this.subFormList = subFormList;
  }

  public String getFormKey() {
    return formKey;
  }

  public void setFormKey(String formKey) {
    this.formKey = formKey;
  }

  public List<FormProperty> getFormProperties() {
    return formProperties;
  }

  public void setFormProperties(List<FormProperty> formProperties) {
    this.formProperties = formProperties;
  }

  public String toString() {
    StringBuilder sb=new StringBuilder("Form:");
    sb.append("\n");
    sb.append("FormKey:"+getFormKey()).append("\n");
    sb.append("FormProperties:"+getFormProperties()).append("\n");
    // The sub-form line is left out when the list is null or empty.
    if(subFormList!=null&&subFormList.size()>0) {
      sb.append("SubFormList:"+getSubFormList()).append("\n");
    }
    return sb.toString();
  }
  
}
