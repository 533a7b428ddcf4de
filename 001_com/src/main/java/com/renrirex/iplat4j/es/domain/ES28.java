/*
 * Models a role proxy record: a role name and proxy pair flagged as primary key columns, plus an
 * effective end time, the executor, an operation time and a remark. The constructor registers all
 * six columns with lengths and display names in eiMetadata. fromMap and toMap move the values
 * between a row map and the fields, with toMap passing each column's metadata along with its
 * value.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ES28 extends DaoEPBase{
    /**
     * 数据库表 ES28对应的模型类，表说明：角色代理
     */
    private String roleName = " ";    
    private String proxy = " ";    
    private String effectEndTime = " ";    
    private String executor = " ";    
    private String operateTime = " ";    
    /**
     * Unlike the other fields, remark has no initial value and stays null until set directly or
     * read from a map.
     */
    private String remark;

    
    /**
     * roleName and proxy are the only columns marked primary key; the two time columns are 20
     * long, remark 2000 and the rest 256.
     */
    public void initMetaData() {
        EiColumn eiColumn = null;
        eiColumn = new EiColumn("roleName");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("角色名称");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("proxy");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("代理人");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("effectEndTime");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("有效截止时间");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("executor");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("操作人");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("operateTime");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("操作时间");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remark");
        eiColumn.setFieldLength(2000);
        eiColumn.setDescName("备注");
        eiMetadata.addMeta(eiColumn);
    }
    public ES28(){
        initMetaData();
    }
    
    /**
     * 访问器
     */
    public String getRoleName() {
        return roleName;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public String getProxy() {
        return proxy;
    }
    public void setProxy(String proxy) {
        this.proxy = proxy;
    }
    public String getEffectEndTime() {
        return effectEndTime;
    }
    public void setEffectEndTime(String effectEndTime) {
        this.effectEndTime = effectEndTime;
    }
    public String getExecutor() {
        return executor;
    }
    public void setExecutor(String executor) {
        this.executor = executor;
    }
    public String getOperateTime() {
        return operateTime;
    }
    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * The first five fields use their current value, a single space on a new instance, as the
     * defaultIfEmpty fallback. remark has no fallback and is replaced by whatever
     * StringUtils.toString makes of the map value.
     */
    @Override
    public void fromMap(Map map) {
        setRoleName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("roleName")), roleName));
        setProxy(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("proxy")), proxy));
        setEffectEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("effectEndTime")), effectEndTime));
        setExecutor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("executor")), executor));
        setOperateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operateTime")), operateTime));
        setRemark(StringUtils.toString(map.get("remark")));
    }
    /**
     * remark can still be null here if neither setRemark nor fromMap has run; it is passed to
     * StringUtils.toString with its metadata like the other columns.
     */
    @Override
    public Map toMap() {
        Map map = new HashMap(); 
        map.put("roleName", StringUtils.toString(roleName,eiMetadata.getMeta("roleName")));
        map.put("proxy", StringUtils.toString(proxy,eiMetadata.getMeta("proxy")));
        map.put("effectEndTime", StringUtils.toString(effectEndTime,eiMetadata.getMeta("effectEndTime")));
        map.put("executor", StringUtils.toString(executor,eiMetadata.getMeta("executor")));
        map.put("operateTime", StringUtils.toString(operateTime,eiMetadata.getMeta("operateTime")));
        map.put("remark", StringUtils.toString(remark,eiMetadata.getMeta("remark")));
        return map;
    }
  
}
