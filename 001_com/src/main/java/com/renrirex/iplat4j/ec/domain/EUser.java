/*
 * Holds one platform user record of twelve string columns and converts it to and from string-keyed
 * maps for the DAO layer it extends. The constructor fills the inherited eiMetadata with one
 * column per field. fromMap reads entries keyed by the camelCase field names into the fields
 * through the setters, and toMap writes the fields back out under those same keys together with
 * each column's metadata. A field's key string must be identical in initMetaData, fromMap and
 * toMap, because toMap resolves metadata by that string.
 */
package com.renrirex.iplat4j.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

/* **************************************************************************

 **  description :平台用户对象
 **               域对象 需实现以下方法
 **               1. 注册metadata
 **               2. getter/setter
 **               3. fromMap,toMap 是实体bean 和 数据库通讯的方式
 **

 ** ********************************************************************** */
public class EUser extends DaoEPBase {
    /**
     * Each field defaults to a single space instead of null, so getters on a fresh instance return
     * " ", and toMap sees a null field only if a setter stored one.
     */
    private String userId = " ";                //用户标识
    private String userCname = " ";             //显示名称
    private String orgCode = " ";               //机构编码
    private String orgName = " ";               //机构名称
    private String userMobile = " ";            //手机
    private String userEmail = " ";             //电子邮件
    private String idcardNo = " ";             //证件号码
    private String recCreator = " ";            //创建人
    private String recCreateTime = " ";         //创建时间
    private String recRevisor = " ";            //修订人
    private String recReviseTime = " ";         //修改时间
    /**
     * Stored as a plain string; nothing in this class links it to ERoleType records.
     */
    private String roleLabel = " ";             //角色


    /**
     * Registers twelve EiColumn entries in field order, each marked as a primary key with field
     * length 256 and a Chinese description name. The first argument of each EiColumn is the key
     * that toMap later passes to eiMetadata.getMeta.
     */
    public void initMetaData() {
        EiColumn eiColumn = new EiColumn("userId");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("用户标识");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("userCname");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("显示名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("orgCode");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("机构编码");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("orgName");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("机构名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("userMobile");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("手机");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("userEmail");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("电子邮件");
        eiMetadata.addMeta(eiColumn);

        // The key is "idcardNo" with a lowercase c, and callers' maps must use exactly this casing
        // to match the entry that fromMap reads.
        eiColumn = new EiColumn("idcardNo");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("证件号");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recCreator");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("创建人");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recCreateTime");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("创建时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recRevisor");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("修改人");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recReviseTime");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("修改时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("roleLabel");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("所属角色");
        eiMetadata.addMeta(eiColumn);
    }

    /**
     * Calling initMetaData here gives each EUser a populated column registry before fromMap or
     * toMap is used.
     */
    public EUser() {
        initMetaData();
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    /**
     * Setters store whatever they receive, including null or an empty string; only fromMap passes
     * values through defaultIfEmpty first.
     */
    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getRecCreateTime() {
        return recCreateTime;
    }

    public void setRecCreateTime(String recCreateTime) {
        this.recCreateTime = recCreateTime;
    }

    public String getRecCreator() {
        return recCreator;
    }

    public void setRecCreator(String recCreator) {
        this.recCreator = recCreator;
    }

    public String getRecReviseTime() {
        return recReviseTime;
    }

    public void setRecReviseTime(String recReviseTime) {
        this.recReviseTime = recReviseTime;
    }

    public String getRecRevisor() {
        return recRevisor;
    }

    public void setRecRevisor(String recRevisor) {
        this.recRevisor = recRevisor;
    }

    public String getUserCname() {
        return userCname;
    }

    public void setUserCname(String userCname) {
        this.userCname = userCname;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getRoleLabel() {
        return roleLabel;
    }

    public void setRoleLabel(String roleLabel) {
        this.roleLabel = roleLabel;
    }

    /**
     * Reads the twelve camelCase keys in declaration order. Each entry goes through
     * StringUtils.toString and then defaultIfEmpty, with the field's current value as the
     * fallback; on a fresh instance, for example, a missing "orgName" entry is resolved by
     * defaultIfEmpty against " ". Every key is looked up whether or not it is present, so a null
     * map throws NullPointerException at the first get.
     */
    @Override
    public void fromMap(java.util.Map _values) {
        setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("userId")), userId));
        setUserCname(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("userCname")), userCname));
        setOrgCode(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("orgCode")), orgCode));
        setOrgName(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("orgName")), orgName));
        setUserMobile(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("userMobile")), userMobile));
        setUserEmail(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("userEmail")), userEmail));
        setIdcardNo(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("idcardNo")), idcardNo));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("recCreator")), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("recRevisor")), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("recReviseTime")), recReviseTime));
        setRoleLabel(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("roleLabel")), roleLabel));

    }

    /**
     * Builds a new HashMap on each call, putting each field under its camelCase key.
     * StringUtils.toString receives the value together with eiMetadata.getMeta for the same key,
     * so a key renamed in initMetaData but not here would look up a name that was never
     * registered.
     */
    @Override
    public java.util.Map toMap() {
        java.util.Map _map = new java.util.HashMap();
        _map.put("userId", StringUtils.toString(userId, eiMetadata.getMeta("userId")));
        _map.put("userCname", StringUtils.toString(userCname, eiMetadata.getMeta("userCname")));
        _map.put("orgCode", StringUtils.toString(orgCode, eiMetadata.getMeta("orgCode")));
        _map.put("orgName", StringUtils.toString(orgName, eiMetadata.getMeta("orgName")));
        _map.put("userMobile", StringUtils.toString(userMobile, eiMetadata.getMeta("userMobile")));
        _map.put("userEmail", StringUtils.toString(userEmail, eiMetadata.getMeta("userEmail")));
        _map.put("idcardNo", StringUtils.toString(idcardNo, eiMetadata.getMeta("idcardNo")));
        _map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        _map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        _map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        _map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        // roleLabel goes out under the same key that fromMap reads, which keeps a toMap then
        // fromMap round trip aligned for every one of the twelve columns.
        _map.put("roleLabel", StringUtils.toString(roleLabel, eiMetadata.getMeta("roleLabel")));
        return _map;
    }
}
