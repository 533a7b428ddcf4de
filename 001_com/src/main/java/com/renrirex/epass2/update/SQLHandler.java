/*
 * Holds six table-name constants, each equal to its own name, and a two-method contract that takes
 * SQL text with a category and key, then out.
 */
package com.renrirex.epass2.update;

public interface SQLHandler {
  public static final String T_ES_USER = "T_ES_USER"; //人员基础数据
  public static final String T_ES_USERSET = "T_ES_USERSET"; //角色类型基础数据
  public static final String T_ES_USERSET_MEMBER = "T_ES_USERSET_MEMBER"; //角色人员关联数据
  public static final String T_ES_AUTHORIZATION = "T_ES_AUTHORIZATION";  //权限数据
  public static final String T_ES_AUTHZ_TREE = "T_ES_AUTHZ_TREE";  //组织结构数据
  public static final String T_ES_ROLE = "T_ES_ROLE";  //角色基础数据
  /**
   * Returns nothing, so implementations must keep whatever they receive.
   */
  public void in(String category, String key, String sql);
  /**
   * Takes no arguments, so it can only act on state gathered by earlier in calls.
   */
  public void out();
}
