/*
 * Holds one record of a user's job authorization, including expiry, revision, archive and
 * audit-trail fields, as a bean that the DaoEPBase framework converts to and from maps. The
 * constructor calls initMetaData, which registers one column descriptor per field in the inherited
 * eiMetadata. toMap later looks each descriptor up by the same key to format the field value, so
 * the keys used in initMetaData, fromMap and toMap must match exactly. fromMap merges map entries
 * into the current field values, passing each field's present value as the fallback. Of the 21
 * fields, 19 are Strings that start as a single space, and two are Longs that start at 0.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The raw Map parameter and return types of fromMap and toMap, and the unchecked put calls on the
 * raw HashMap, are what these suppressions cover.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ES8501 extends DaoEPBase {
    /* 工号 */
    private String userId = " ";
    /* 岗位号 */
    private String jobId = " ";
    /* 授权层级 */
    private String authLevel = " ";
    /* 到期日 */
    private String expireDate = " ";
    /* 修订人岗号 */
    private String revisionJobId = " ";
    /* 修订人姓名 */
    private String revisionUserName = " ";
    /* 编制人姓名 */
    private String createUserName = " ";
    /* 归档标记 */
    private String archiveFlag = " ";
    /* 归档时间戳 */
    private String archiveTime = " ";
    /* 创建人岗号 */
    private String createJobId = " ";
    /* 记录创建时刻 */
    private String recCreateTime = " ";
    /* 记录修改责任者 */
    private String recRevisor = " ";
    /* 记录创建责任者 */
    private String recCreator = " ";
    /* 创建人部门代码 */
    private String createDeptId = " ";
    /* 创建人部门名称 */
    private String createDeptName = " ";
    /* 记录修改时刻 */
    private String recReviseTime = " ";
    /* 文档编号 */
    private Long documentid = new Long(0);
    /* 工作实例编号 */
    private Long processinstanceid = new Long(0);
    /* 内码 */
    private String internalCode = " ";
    /* 姓名 */
    private String userCname = " ";
    /* 是否代理 */
    private String isSelf = " ";
    
    
    // Builds the column list for this record by creating an EiColumn per field and setting its
    // length and display name. Each is then added to eiMetadata in field order. Only numbered
    // columns and the primary key set anything beyond length and name. A new field needs an entry
    // here under the same key string used in fromMap and toMap. Without it, the eiMetadata.getMeta
    // lookup in toMap has no descriptor registered for that key.
    public void  initMetaData() {
        // One local is reused for every column; each block replaces it before addMeta, so a
        // descriptor is never configured twice.
        EiColumn eiColumn = null;
            
        // The string passed to EiColumn is the key that toMap later passes to eiMetadata.getMeta.
        eiColumn = new EiColumn( "userId" ); 
        // The field lengths here are only declared on the metadata; the setters below store values
        // of any length without checking them.
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("工号");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "jobId" ); 
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("岗位号");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "authLevel" ); 
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("授权层级");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "expireDate" ); 
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("到期日");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "revisionJobId" ); 
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("修订人岗号");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "revisionUserName" ); 
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("修订人姓名");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "createUserName" ); 
        // The name columns differ in width: createUserName and userCname allow 30 characters,
        // while revisionUserName allows 20.
        eiColumn.setFieldLength(30);
        eiColumn.setDescName("编制人姓名");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "archiveFlag" ); 
        // archiveFlag is the narrowest column, at 2 characters.
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("归档标记");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "archiveTime" ); 
        // archiveTime, recCreateTime and recReviseTime all share a length of 14, but their fields
        // are plain Strings with no format check in this class.
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("归档时间戳");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "createJobId" ); 
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("创建人岗号");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "recCreateTime" ); 
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("记录创建时刻");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "recRevisor" ); 
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("记录修改责任者");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "recCreator" ); 
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("记录创建责任者");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "createDeptId" ); 
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("创建人部门代码");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "createDeptName" ); 
        // createDeptName, at 100 characters, is the widest column declared here.
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("创建人部门名称");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "recReviseTime" ); 
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("记录修改时刻");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "documentid" ); 
        // Only documentid and processinstanceid set a type, "N", which matches their Long fields;
        // every other column keeps whatever type EiColumn starts with.
        eiColumn.setType("N");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("文档编号");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "processinstanceid" ); 
        eiColumn.setType("N");
        // processinstanceid is declared with length 20, which is twice the 10 given to documentid.
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("工作实例编号");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "internalCode" ); 
        // internalCode is the only column marked as primary key, with a length of 36; none of the
        // others call setPrimaryKey.
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(36);
        eiColumn.setDescName("内码");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "userCname" ); 
        eiColumn.setFieldLength(30);
        eiColumn.setDescName("姓名");
         
        eiMetadata.addMeta(eiColumn);  
            
            
        eiColumn = new EiColumn( "isSelf" ); 
        // isSelf is given the same length, 30, as userCname.
        eiColumn.setFieldLength(30);
        eiColumn.setDescName("是否代理");
         
        eiMetadata.addMeta(eiColumn);  
            
    }
    
    // A no-argument constructor that leaves every field at its declared default: a single space
    // for Strings and 0 for the two Longs.
    public ES8501(){
        // Metadata must exist before toMap runs, because toMap reads a descriptor from eiMetadata
        // for every key.
        initMetaData();
    }
    
   	/**
	 * [工号]getter方法
	 */
    public String getUserId() {
        // Returns the stored reference as is, so after a setter call with null this getter returns
        // null instead of the space default.
        return userId;
    }
	/**
	 * [工号]setter方法
	 */
    public void setUserId(String userId) {
        // Stores the argument unchanged, with no trim, null check or length check against the
        // 10-character column; the other setters follow the same pattern.
        this.userId = userId;
    }
	/**
	 * [岗位号]getter方法
	 */
    public String getJobId() {
        return jobId;
    }
	/**
	 * [岗位号]setter方法
	 */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
	/**
	 * [授权层级]getter方法
	 */
    public String getAuthLevel() {
        return authLevel;
    }
	/**
	 * [授权层级]setter方法
	 */
    public void setAuthLevel(String authLevel) {
        this.authLevel = authLevel;
    }
	/**
	 * [到期日]getter方法
	 */
    public String getExpireDate() {
        return expireDate;
    }
	/**
	 * [到期日]setter方法
	 */
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
	/**
	 * [修订人岗号]getter方法
	 */
    public String getRevisionJobId() {
        return revisionJobId;
    }
	/**
	 * [修订人岗号]setter方法
	 */
    public void setRevisionJobId(String revisionJobId) {
        this.revisionJobId = revisionJobId;
    }
	/**
	 * [修订人姓名]getter方法
	 */
    public String getRevisionUserName() {
        return revisionUserName;
    }
	/**
	 * [修订人姓名]setter方法
	 */
    public void setRevisionUserName(String revisionUserName) {
        this.revisionUserName = revisionUserName;
    }
	/**
	 * [编制人姓名]getter方法
	 */
    public String getCreateUserName() {
        return createUserName;
    }
	/**
	 * [编制人姓名]setter方法
	 */
    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
	/**
	 * [归档标记]getter方法
	 */
    public String getArchiveFlag() {
        return archiveFlag;
    }
	/**
	 * [归档标记]setter方法
	 */
    public void setArchiveFlag(String archiveFlag) {
        this.archiveFlag = archiveFlag;
    }
	/**
	 * [归档时间戳]getter方法
	 */
    public String getArchiveTime() {
        return archiveTime;
    }
	/**
	 * [归档时间戳]setter方法
	 */
    public void setArchiveTime(String archiveTime) {
        this.archiveTime = archiveTime;
    }
	/**
	 * [创建人岗号]getter方法
	 */
    public String getCreateJobId() {
        return createJobId;
    }
	/**
	 * [创建人岗号]setter方法
	 */
    public void setCreateJobId(String createJobId) {
        this.createJobId = createJobId;
    }
	/**
	 * [记录创建时刻]getter方法
	 */
    public String getRecCreateTime() {
        return recCreateTime;
    }
	/**
	 * [记录创建时刻]setter方法
	 */
    public void setRecCreateTime(String recCreateTime) {
        this.recCreateTime = recCreateTime;
    }
	/**
	 * [记录修改责任者]getter方法
	 */
    public String getRecRevisor() {
        return recRevisor;
    }
	/**
	 * [记录修改责任者]setter方法
	 */
    public void setRecRevisor(String recRevisor) {
        this.recRevisor = recRevisor;
    }
	/**
	 * [记录创建责任者]getter方法
	 */
    public String getRecCreator() {
        return recCreator;
    }
	/**
	 * [记录创建责任者]setter方法
	 */
    public void setRecCreator(String recCreator) {
        this.recCreator = recCreator;
    }
	/**
	 * [创建人部门代码]getter方法
	 */
    public String getCreateDeptId() {
        return createDeptId;
    }
	/**
	 * [创建人部门代码]setter方法
	 */
    public void setCreateDeptId(String createDeptId) {
        this.createDeptId = createDeptId;
    }
	/**
	 * [创建人部门名称]getter方法
	 */
    public String getCreateDeptName() {
        return createDeptName;
    }
	/**
	 * [创建人部门名称]setter方法
	 */
    public void setCreateDeptName(String createDeptName) {
        this.createDeptName = createDeptName;
    }
	/**
	 * [记录修改时刻]getter方法
	 */
    public String getRecReviseTime() {
        return recReviseTime;
    }
	/**
	 * [记录修改时刻]setter方法
	 */
    public void setRecReviseTime(String recReviseTime) {
        this.recReviseTime = recReviseTime;
    }
	/**
	 * [文档编号]getter方法
	 */
    public Long getDocumentid() {
        return documentid;
    }
	/**
	 * [文档编号]setter方法
	 */
    public void setDocumentid(Long documentid) {
        // Accepts null like the String setters do, which replaces the initial value of 0.
        this.documentid = documentid;
    }
	/**
	 * [工作实例编号]getter方法
	 */
    public Long getProcessinstanceid() {
        return processinstanceid;
    }
	/**
	 * [工作实例编号]setter方法
	 */
    public void setProcessinstanceid(Long processinstanceid) {
        this.processinstanceid = processinstanceid;
    }
	/**
	 * [内码]getter方法
	 */
    public String getInternalCode() {
        return internalCode;
    }
	/**
	 * [内码]setter方法
	 */
    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }
	/**
	 * [姓名]getter方法
	 */
    public String getUserCname() {
        return userCname;
    }
	/**
	 * [姓名]setter方法
	 */
    public void setUserCname(String userCname) {
        this.userCname = userCname;
    }
	/**
	 * [是否代理]getter方法
	 */
    public String getIsSelf() {
        return isSelf;
    }
	/**
	 * [是否代理]setter方法
	 */
    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    
    /**
	 * 从Map构造对象，缺失或空的值保留当前值
	 */
    @Override
	public void fromMap( Map map) {
        // Each line reads one key, turns the value into a String and passes the current field as
        // the fallback. For example, a map holding only jobId = "J01" sets jobId from it, while
        // the other twenty calls get null from map.get and hand over their existing values. The
        // order of the calls does not matter, because each one touches a separate field.
        setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")), userId));
        setJobId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobId")), jobId));
        setAuthLevel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("authLevel")), authLevel));
        setExpireDate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("expireDate")), expireDate));
        setRevisionJobId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("revisionJobId")), revisionJobId));
        setRevisionUserName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("revisionUserName")), revisionUserName));
        setCreateUserName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createUserName")), createUserName));
        setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
        setArchiveTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveTime")), archiveTime));
        setCreateJobId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createJobId")), createJobId));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
        setCreateDeptId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createDeptId")), createDeptId));
        setCreateDeptName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createDeptName")), createDeptName));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
        // For the two Long fields, the entry is turned into a String and then parsed by
        // NumberUtils.toLong, with the current Long as the fallback value. This is in place of the
        // defaultIfEmpty step used for the String fields.
        setDocumentid(NumberUtils.toLong(StringUtils.toString( map.get("documentid")), documentid));
        // Same conversion as documentid; the fallback is processinstanceid's current value, which
        // is 0 on a fresh instance.
        setProcessinstanceid(NumberUtils.toLong(StringUtils.toString( map.get("processinstanceid")), processinstanceid));
        // The primary-key field is merged exactly like the others, so an incoming map without
        // internalCode keeps whatever key the object already held.
        setInternalCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("internalCode")), internalCode));
        setUserCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userCname")), userCname));
        setIsSelf(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isSelf")), isSelf));
    }   
     
    /**
     * 生成数据的map
     */
    @Override
    public Map toMap() {
    	// A new HashMap is built on every call, so changes a caller makes to the returned map do
    	// not reach this object's fields.
    	Map map =new HashMap();
        // Every value is converted to a String together with its column descriptor, fetched by the
        // same key string that initMetaData registered.
        map.put("userId", StringUtils.toString(userId, eiMetadata.getMeta("userId")));
        map.put("jobId", StringUtils.toString(jobId, eiMetadata.getMeta("jobId")));
        map.put("authLevel", StringUtils.toString(authLevel, eiMetadata.getMeta("authLevel")));
        map.put("expireDate", StringUtils.toString(expireDate, eiMetadata.getMeta("expireDate")));
        map.put("revisionJobId", StringUtils.toString(revisionJobId, eiMetadata.getMeta("revisionJobId")));
        map.put("revisionUserName", StringUtils.toString(revisionUserName, eiMetadata.getMeta("revisionUserName")));
        map.put("createUserName", StringUtils.toString(createUserName, eiMetadata.getMeta("createUserName")));
        map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
        map.put("archiveTime", StringUtils.toString(archiveTime, eiMetadata.getMeta("archiveTime")));
        map.put("createJobId", StringUtils.toString(createJobId, eiMetadata.getMeta("createJobId")));
        map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        map.put("createDeptId", StringUtils.toString(createDeptId, eiMetadata.getMeta("createDeptId")));
        map.put("createDeptName", StringUtils.toString(createDeptName, eiMetadata.getMeta("createDeptName")));
        map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        // The Long fields also go out through StringUtils.toString with their "N" descriptors, so
        // every value placed in this map comes from that one conversion.
        map.put("documentid", StringUtils.toString(documentid, eiMetadata.getMeta("documentid")));
        map.put("processinstanceid", StringUtils.toString(processinstanceid, eiMetadata.getMeta("processinstanceid")));
        // The primary key is written under internalCode, the same key that fromMap reads, so a map
        // produced here can be fed back into fromMap.
        map.put("internalCode", StringUtils.toString(internalCode, eiMetadata.getMeta("internalCode")));
        map.put("userCname", StringUtils.toString(userCname, eiMetadata.getMeta("userCname")));
        map.put("isSelf", StringUtils.toString(isSelf, eiMetadata.getMeta("isSelf")));
        // The map has exactly 21 entries, one for each field, keyed by field name.
        return map;
    }   
     
    
}
