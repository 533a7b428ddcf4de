/*
 * Carries an organisation name, a user name, a type and a position as a DaoEPBase bean, and
 * converts them to and from a map keyed by the field names. Both constructors register the column
 * metadata before anything else, because toMap formats each value with the metadata looked up
 * under the same key. fromMap reads those keys back.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class OrgUser extends DaoEPBase {

    private String userName = " "; //用户名
    private String orgName = " ";//机构名称
    private String type = " ";
    private String position = " ";//职位

    /**
     * The arguments come in the order orgName, userName, type, position, which differs from the
     * field order. Calling this() first registers the metadata. The given values, null included,
     * then replace the single-space defaults.
     */
    public OrgUser(String orgName, String userName,String type,String position){
        this();
        this.orgName = orgName;
        this.userName = userName;
        this.type = type;
        this.position = position;
    }

    public OrgUser() {
        initMetaData();
    }

    /**
     * The current field value is the fallback for each key, so an empty entry leaves that field
     * unchanged; on a bean built with the no-argument constructor it stays a single space.
     */
    @Override
    public void fromMap(Map map) {
        this.orgName = StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("orgName")), this.orgName);
        this.userName = StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("userName")), this.userName);
        this.type = StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("type")), this.type);
        this.position = StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("position")), this.position);
    }

    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put("orgName", StringUtils.toString(orgName, eiMetadata.getMeta("orgName")));
        map.put("userName", StringUtils.toString(userName, eiMetadata.getMeta("userName")));
        map.put("type", StringUtils.toString(type, eiMetadata.getMeta("type")));
        map.put("position", StringUtils.toString(position, eiMetadata.getMeta("position")));

        return map;
    }

    /**
     * All four columns are registered with length 100, under the same literal keys that toMap and
     * fromMap use, so a renamed key must change in all three places.
     */
    public void initMetaData() {
        EiColumn eiColumn = new EiColumn("orgName");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("机构名称");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("userName");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("用户名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("type");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("类型");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("position");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("职位");
        eiMetadata.addMeta(eiColumn);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
