/*
 * Represents a group with a label, a name and a description as a DaoEPBase entity. It registers
 * three string columns when constructed and converts to and from a map keyed by the same column
 * names. The three-argument constructor calls the no-argument one first, so the metadata exists
 * before the fields are assigned.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ESGroup
  extends DaoEPBase
{
  /**
   * These constants equal the map keys and column names. However, fromMap, toMap and initMetaData
   * write the strings out directly, so changing a constant alone changes none of them.
   */
  public static final String KEY_GROUP_LABEL = "label";
  public static final String KEY_GROUP_NAME = "name";
  public static final String KEY_GROUP_DESC = "desc";
  private String label = " ";
  private String name = " ";
  private String desc = " ";
  
  public ESGroup()
  {
    initMetaData();
  }
  
  /**
   * The arguments are stored as given; a null argument replaces the single-space default.
   */
  public ESGroup(String label, String name, String desc)
  {
    this();
    this.label = label;
    this.name = name;
    this.desc = desc;
  }
  
  @Override
  public void fromMap(Map map)
  {
    // Each key is read with the field's current value as the default argument to defaultIfEmpty,
    // and that value starts as a single space.
    this.label = StringUtils.defaultIfEmpty(StringUtils.toString(map.get("label")), this.label);
    this.name = StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), this.name);
    this.desc = StringUtils.defaultIfEmpty(StringUtils.toString(map.get("desc")), this.desc);
  }
  
  @Override
  public Map toMap()
  {
    Map map = new HashMap();
    map.put("label", StringUtils.toString(this.label, this.eiMetadata.getMeta("label")));
    map.put("name", StringUtils.toString(this.name, this.eiMetadata.getMeta("name")));
    map.put("desc", StringUtils.toString(this.desc, this.eiMetadata.getMeta("desc")));
    return map;
  }
  
  public void initMetaData()
  {
    EiColumn c = new EiColumn("label");
    c.setFieldLength(50);
    c.setDescName("群组标签");
    this.eiMetadata.addMeta(c);
    c = new EiColumn("name");
    c.setFieldLength(100);
    c.setDescName("群组名称");
    this.eiMetadata.addMeta(c);
    c = new EiColumn("desc");
    c.setFieldLength(100);
    c.setDescName("群组描述");
    this.eiMetadata.addMeta(c);
  }
  
  /**
   * The bean property names groupLabel, groupName and groupDesc differ from the map keys label,
   * name and desc.
   */
  public String getGroupLabel()
  {
    return this.label;
  }
  
  public void setGroupLabel(String GroupLabel)
  {
    this.label = GroupLabel;
  }
  
  public String getGroupName()
  {
    return this.name;
  }
  
  public void setGroupName(String GroupName)
  {
    this.name = GroupName;
  }
  
  public String getGroupDesc()
  {
    return this.desc;
  }
  
  public void setGroupDesc(String GroupDesc)
  {
    this.desc = GroupDesc;
  }
}
