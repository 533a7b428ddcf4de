/*
 * Holds the rows of one sub-form, matched to its Form definition by formKey. Each map in dataList
 * is one row keyed by column name; FormData writes the whole list to a block and, when reading,
 * fills it from every row of a non-main block.
 */
package com.renrirex.ieasyflow.internal.form;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SubFormData implements Serializable {

  protected String formKey;
  
  protected List<Map<String,Object>> dataList;

  public String getFormKey() {
    return formKey;
  }

  public void setFormKey(String formKey) {
    this.formKey = formKey;
  }

  public List<Map<String,Object>> getDataList() {
    return dataList;
  }

  public void setDataList(List<Map<String,Object>> dataList) {
    this.dataList = dataList;
  }

  public String toString() {
    StringBuilder sb=new StringBuilder("SubFormData:");
    sb.append("\n");
    sb.append("FormKey:"+getFormKey()).append("\n");
    sb.append("DataList:"+getDataList()).append("\n");
    return sb.toString();
  }
}
