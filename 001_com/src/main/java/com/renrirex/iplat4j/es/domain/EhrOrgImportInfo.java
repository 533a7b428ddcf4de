/*
 * Holds one organisation import record as a flat set of String fields plus one Long, and describes
 * each field to the framework as an EiColumn with a length and a Chinese display name. The
 * constructor builds that column metadata first. toMap later reads each column's field and scale
 * length back from it to format the outgoing values, so the field names and the metadata are tied
 * together by the same string keys. fromMap works the other way: it pulls each key out of a raw
 * Map as a String and passes the current field value as the fallback. Getters and setters are
 * plain pass-throughs with no checks.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase, which supplies the inherited eiMetadata container that initMetaData fills and
 * toMap reads. This class adds only fields, their column metadata and map conversion.
 */
public class EhrOrgImportInfo extends DaoEPBase{
    /**
     * Each String field starts as a single space rather than null. A fresh instance therefore has
     * a non-null value for every string column, and fromMap has a non-null fallback to hand over
     * for any key.
     */
    private String orgCode=" ";               // 机构编码
    private String orgName=" ";               // 机构名称
    private String orgBriefName=" ";           // 机构简称
    private String orgTypeId=" ";              // 机构类型
    private String aliveFlag=" ";              // 有效标志
    /**
     * Spelled dispalyOrder here, and the same spelling is the metadata column name and the map key
     * in fromMap and toMap. Renaming it in only one of those places would make the keys disagree.
     */
    private String dispalyOrder=" ";           // 显示顺序
    private String address=" ";                // 地址
    private String orgFunction=" ";            // 机构职能
    /**
     * The only numeric field. It starts at zero, and fromMap routes it through NumberUtils.toLong
     * instead of the string default helper, still with the current value as the fallback.
     */
    private Long orgDimensionId=new Long(0);    // 机构维度
    private String targetOrgMgCode=" ";        // 行政纬度上级代码
    private String targetOrgFnCode=" ";        // 资产维度上级
    private String targetOrgGhCode=" ";        // 工会维度上级
    private String targetOrgPtCode=" ";        // 党群纬度上级
    private String remark=" ";                 // 备注
    private String orgLevelCode=" ";           // 层级码
    private String industryClassfyCode=" ";    // 行业分类
    private String industryClassfyCode2=" ";   // 行业分类(内部)
    private String activeStatus=" ";           // 公司活动状态
    private String registerNo=" ";             // 工商注册号
    private String orgCertificateCode=" ";     // 组织机构代码证代码
    private String legalRepresent=" ";         // 法定代表人（负责人）
    private String statRegisterNo=" ";         // 统计登记号
    private String chargeUnitCode=" ";         // 主管单位代码
    private String taxRegisterNo=" ";          // 税务登记号
    private String path=" ";                   // 机构路径


	/*
     * 初始化原数据
	 * 
	 */
    public void initMetaData() {
        // One EiColumn variable is reused. Each block creates a fresh column, sets its length and
        // display name, and registers it with eiMetadata before the variable is reassigned, so
        // every addMeta call receives a distinct object.
        EiColumn eiColumn;

        // The names passed to EiColumn here are the keys that toMap later hands to getMeta, so
        // each must match the literal used there exactly.
        eiColumn=new EiColumn("orgCode");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("机构编码");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("orgName");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("机构名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("orgBriefName");
        eiColumn.setFieldLength(80);
        eiColumn.setDescName("机构简称");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("orgTypeId");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("机构类型");
        eiMetadata.addMeta(eiColumn);

        // A one-character column. The field default of a single space already fills that length.
        eiColumn=new EiColumn("aliveFlag");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("有效标志");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("dispalyOrder");
        eiColumn.setFieldLength(6);
        eiColumn.setDescName("显示顺序");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("address");
        eiColumn.setFieldLength(200);
        eiColumn.setDescName("地址");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("orgFunction");
        eiColumn.setFieldLength(200);
        eiColumn.setDescName("机构职能");
        eiMetadata.addMeta(eiColumn);

        // Only this column and orgLevelCode set type N with scale 0. The string columns set no
        // type or scale, so for them toMap receives whatever scale EiColumn holds by default.
        eiColumn=new EiColumn("orgDimensionId");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("机构维度");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("targetOrgMgCode");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("行政纬度上级代码");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("targetOrgFnCode");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("资产维度上级");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("targetOrgGhCode");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("工会维度上级");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("targetOrgPtCode");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("党群纬度上级");
        eiMetadata.addMeta(eiColumn);

        // The widest column at 512, against 200 for address and orgFunction and 16 for most codes.
        eiColumn=new EiColumn("remark");
        eiColumn.setFieldLength(512);
        eiColumn.setDescName("备注");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("orgLevelCode");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(38);
        eiColumn.setDescName("层级码");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("industryClassfyCode");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("行业分类");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("industryClassfyCode2");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("行业分类(内部)");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("activeStatus");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("公司活动状态");
        eiMetadata.addMeta(eiColumn);

        // The lengths from here on are the limits toMap passes to StringUtils.toString for each
        // column, for example 13 for registerNo and 10 for orgCertificateCode.
        eiColumn=new EiColumn("registerNo");
        eiColumn.setFieldLength(13);
        eiColumn.setDescName("工商注册号");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("orgCertificateCode");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("组织机构代码证代码");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("legalRepresent");
        eiColumn.setFieldLength(12);
        eiColumn.setDescName("法定代表人（负责人）");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("statRegisterNo");
        eiColumn.setFieldLength(12);
        eiColumn.setDescName("统计登记号");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("chargeUnitCode");
        eiColumn.setFieldLength(12);
        eiColumn.setDescName("主管单位代码");
        eiMetadata.addMeta(eiColumn);

        eiColumn=new EiColumn("taxRegisterNo");
        eiColumn.setFieldLength(12);
        eiColumn.setDescName("税务登记号");
        eiMetadata.addMeta(eiColumn);

        // The last column registered. With it there are 25 addMeta calls, one for each of the 25
        // fields declared above.
        eiColumn=new EiColumn("path");
        eiColumn.setFieldLength(128);
        eiColumn.setDescName("机构路径");
        eiMetadata.addMeta(eiColumn);
	}
    /**
     * Building the metadata in the constructor means every instance can serve toMap right away. A
     * subclass overriding initMetaData would have its version run here, before the subclass's own
     * field initialisers.
     */
    public EhrOrgImportInfo(){
        // 初始化原数据
        initMetaData();
    }

	
	/*
	 * 属性访问
	 * 
	 */
    public String getOrgCode() {
        // Getters return the stored reference directly. On a fresh instance that is a single
        // space, unless a setter or fromMap has replaced it.
        return this.orgCode;
    }

    public void setOrgCode(String value) {
        // Setters store the argument unchanged, with no length check against the metadata and no
        // null check, so a null passed here reaches toMap as is.
        this.orgCode=value;
    }
    public String getOrgName() {
        return this.orgName;
    }

    public void setOrgName(String value) {
        this.orgName=value;
    }
    public String getOrgBriefName() {
        return this.orgBriefName;
    }

    public void setOrgBriefName(String value) {
        this.orgBriefName=value;
    }
    public String getOrgTypeId() {
        return this.orgTypeId;
    }

    public void setOrgTypeId(String value) {
        this.orgTypeId=value;
    }
    public String getAliveFlag() {
        return this.aliveFlag;
    }

    public void setAliveFlag(String value) {
        this.aliveFlag=value;
    }
    public String getDispalyOrder() {
        return this.dispalyOrder;
    }

    public void setDispalyOrder(String value) {
        this.dispalyOrder=value;
    }
    public String getAddress() {
        return this.address;
    }

    public void setAddress(String value) {
        this.address=value;
    }
    public String getOrgFunction() {
        return this.orgFunction;
    }

    public void setOrgFunction(String value) {
        this.orgFunction=value;
    }
    /**
     * Returns the boxed Long. A caller that unboxes it gets a NullPointerException if
     * setOrgDimensionId was given null.
     */
    public Long getOrgDimensionId() {
        return this.orgDimensionId;
    }

    public void setOrgDimensionId(Long value) {
        this.orgDimensionId=value;
    }
    public String getTargetOrgMgCode() {
        return this.targetOrgMgCode;
    }

    public void setTargetOrgMgCode(String value) {
        this.targetOrgMgCode=value;
    }
    public String getTargetOrgFnCode() {
        return this.targetOrgFnCode;
    }

    public void setTargetOrgFnCode(String value) {
        this.targetOrgFnCode=value;
    }
    public String getTargetOrgGhCode() {
        return this.targetOrgGhCode;
    }

    public void setTargetOrgGhCode(String value) {
        this.targetOrgGhCode=value;
    }
    public String getTargetOrgPtCode() {
        return this.targetOrgPtCode;
    }

    public void setTargetOrgPtCode(String value) {
        this.targetOrgPtCode=value;
    }
    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String value) {
        this.remark=value;
    }
    public String getOrgLevelCode() {
        return this.orgLevelCode;
    }

    public void setOrgLevelCode(String value) {
        this.orgLevelCode=value;
    }
    public String getIndustryClassfyCode() {
        return this.industryClassfyCode;
    }

    public void setIndustryClassfyCode(String value) {
        this.industryClassfyCode=value;
    }
    public String getIndustryClassfyCode2() {
        return this.industryClassfyCode2;
    }

    public void setIndustryClassfyCode2(String value) {
        this.industryClassfyCode2=value;
    }
    public String getActiveStatus() {
        return this.activeStatus;
    }

    public void setActiveStatus(String value) {
        this.activeStatus=value;
    }
    public String getRegisterNo() {
        return this.registerNo;
    }

    public void setRegisterNo(String value) {
        this.registerNo=value;
    }
    public String getOrgCertificateCode() {
        return this.orgCertificateCode;
    }

    public void setOrgCertificateCode(String value) {
        this.orgCertificateCode=value;
    }
    public String getLegalRepresent() {
        return this.legalRepresent;
    }

    public void setLegalRepresent(String value) {
        this.legalRepresent=value;
    }
    public String getStatRegisterNo() {
        return this.statRegisterNo;
    }

    public void setStatRegisterNo(String value) {
        this.statRegisterNo=value;
    }
    public String getChargeUnitCode() {
        return this.chargeUnitCode;
    }

    public void setChargeUnitCode(String value) {
        this.chargeUnitCode=value;
    }
    public String getTaxRegisterNo() {
        return this.taxRegisterNo;
    }

    public void setTaxRegisterNo(String value) {
        this.taxRegisterNo=value;
    }
    public String getPath() {
        return this.path;
    }

    public void setPath(String value) {
        this.path=value;
    }


    /**
     * Copies values out of a raw Map keyed by the same names as the columns. Every lookup is cast
     * to String, so a key holding another type, such as a Long under orgDimensionId, throws
     * ClassCastException at that line. The fields assigned on earlier lines stay changed when that
     * happens.
     */
    public void fromMap( Map map ) {
        // The same pattern repeats for every string field. The map value is the first argument and
        // the field's current value is the second, so the result for a missing or blank key is
        // whatever defaultIfEmpty returns for that pair.
        this.setOrgCode(StringUtils.defaultIfEmpty( (String) map.get( "orgCode" ),this.orgCode ));
        this.setOrgName(StringUtils.defaultIfEmpty( (String) map.get( "orgName" ),this.orgName ));
        this.setOrgBriefName(StringUtils.defaultIfEmpty( (String) map.get( "orgBriefName" ),this.orgBriefName ));
        this.setOrgTypeId(StringUtils.defaultIfEmpty( (String) map.get( "orgTypeId" ),this.orgTypeId ));
        this.setAliveFlag(StringUtils.defaultIfEmpty( (String) map.get( "aliveFlag" ),this.aliveFlag ));
        this.setDispalyOrder(StringUtils.defaultIfEmpty( (String) map.get( "dispalyOrder" ),this.dispalyOrder ));
        this.setAddress(StringUtils.defaultIfEmpty( (String) map.get( "address" ),this.address ));
        this.setOrgFunction(StringUtils.defaultIfEmpty( (String) map.get( "orgFunction" ),this.orgFunction ));
        // The one numeric conversion. The map entry must still be a String, which is handed to
        // NumberUtils.toLong together with the current orgDimensionId as the fallback argument.
        this.setOrgDimensionId(NumberUtils.toLong( (String) map.get( "orgDimensionId" ),this.orgDimensionId ));
        this.setTargetOrgMgCode(StringUtils.defaultIfEmpty( (String) map.get( "targetOrgMgCode" ),this.targetOrgMgCode ));
        this.setTargetOrgFnCode(StringUtils.defaultIfEmpty( (String) map.get( "targetOrgFnCode" ),this.targetOrgFnCode ));
        this.setTargetOrgGhCode(StringUtils.defaultIfEmpty( (String) map.get( "targetOrgGhCode" ),this.targetOrgGhCode ));
        this.setTargetOrgPtCode(StringUtils.defaultIfEmpty( (String) map.get( "targetOrgPtCode" ),this.targetOrgPtCode ));
        this.setRemark(StringUtils.defaultIfEmpty( (String) map.get( "remark" ),this.remark ));
        this.setOrgLevelCode(StringUtils.defaultIfEmpty( (String) map.get( "orgLevelCode" ),this.orgLevelCode ));
        this.setIndustryClassfyCode(StringUtils.defaultIfEmpty( (String) map.get( "industryClassfyCode" ),this.industryClassfyCode ));
        this.setIndustryClassfyCode2(StringUtils.defaultIfEmpty( (String) map.get( "industryClassfyCode2" ),this.industryClassfyCode2 ));
        this.setActiveStatus(StringUtils.defaultIfEmpty( (String) map.get( "activeStatus" ),this.activeStatus ));
        this.setRegisterNo(StringUtils.defaultIfEmpty( (String) map.get( "registerNo" ),this.registerNo ));
        this.setOrgCertificateCode(StringUtils.defaultIfEmpty( (String) map.get( "orgCertificateCode" ),this.orgCertificateCode ));
        this.setLegalRepresent(StringUtils.defaultIfEmpty( (String) map.get( "legalRepresent" ),this.legalRepresent ));
        this.setStatRegisterNo(StringUtils.defaultIfEmpty( (String) map.get( "statRegisterNo" ),this.statRegisterNo ));
        this.setChargeUnitCode(StringUtils.defaultIfEmpty( (String) map.get( "chargeUnitCode" ),this.chargeUnitCode ));
        this.setTaxRegisterNo(StringUtils.defaultIfEmpty( (String) map.get( "taxRegisterNo" ),this.taxRegisterNo ));
        // The last assignment. A failing cast anywhere above stops the method before this line
        // runs.
        this.setPath(StringUtils.defaultIfEmpty( (String) map.get( "path" ),this.path ));
    }

    /**
     * Builds all 25 entries on each call. Each value is formatted by StringUtils.toString with
     * that column's field and scale length read from eiMetadata, so the output depends on
     * initMetaData having run, which the constructor ensures.
     */
    public Map toMap() {
        // A fresh map per call, so a caller can change it without touching this object's fields.
        Map map = new HashMap();

        // Each entry does two getMeta lookups on the same name. The literal must match the one
        // registered in initMetaData for the length and scale to be found.
        map.put( "orgCode", StringUtils.toString(orgCode, eiMetadata.getMeta("orgCode").getFieldLength(),eiMetadata.getMeta("orgCode").getScaleLength() ));
        map.put( "orgName", StringUtils.toString(orgName, eiMetadata.getMeta("orgName").getFieldLength(),eiMetadata.getMeta("orgName").getScaleLength() ));
        map.put( "orgBriefName", StringUtils.toString(orgBriefName, eiMetadata.getMeta("orgBriefName").getFieldLength(),eiMetadata.getMeta("orgBriefName").getScaleLength() ));
        map.put( "orgTypeId", StringUtils.toString(orgTypeId, eiMetadata.getMeta("orgTypeId").getFieldLength(),eiMetadata.getMeta("orgTypeId").getScaleLength() ));
        map.put( "aliveFlag", StringUtils.toString(aliveFlag, eiMetadata.getMeta("aliveFlag").getFieldLength(),eiMetadata.getMeta("aliveFlag").getScaleLength() ));
        map.put( "dispalyOrder", StringUtils.toString(dispalyOrder, eiMetadata.getMeta("dispalyOrder").getFieldLength(),eiMetadata.getMeta("dispalyOrder").getScaleLength() ));
        map.put( "address", StringUtils.toString(address, eiMetadata.getMeta("address").getFieldLength(),eiMetadata.getMeta("address").getScaleLength() ));
        map.put( "orgFunction", StringUtils.toString(orgFunction, eiMetadata.getMeta("orgFunction").getFieldLength(),eiMetadata.getMeta("orgFunction").getScaleLength() ));
        // orgDimensionId is passed as a Long, not a String, to the same toString helper, with
        // length 20 and scale 0 from its metadata.
        map.put( "orgDimensionId", StringUtils.toString(orgDimensionId, eiMetadata.getMeta("orgDimensionId").getFieldLength(),eiMetadata.getMeta("orgDimensionId").getScaleLength() ));
        map.put( "targetOrgMgCode", StringUtils.toString(targetOrgMgCode, eiMetadata.getMeta("targetOrgMgCode").getFieldLength(),eiMetadata.getMeta("targetOrgMgCode").getScaleLength() ));
        map.put( "targetOrgFnCode", StringUtils.toString(targetOrgFnCode, eiMetadata.getMeta("targetOrgFnCode").getFieldLength(),eiMetadata.getMeta("targetOrgFnCode").getScaleLength() ));
        map.put( "targetOrgGhCode", StringUtils.toString(targetOrgGhCode, eiMetadata.getMeta("targetOrgGhCode").getFieldLength(),eiMetadata.getMeta("targetOrgGhCode").getScaleLength() ));
        map.put( "targetOrgPtCode", StringUtils.toString(targetOrgPtCode, eiMetadata.getMeta("targetOrgPtCode").getFieldLength(),eiMetadata.getMeta("targetOrgPtCode").getScaleLength() ));
        map.put( "remark", StringUtils.toString(remark, eiMetadata.getMeta("remark").getFieldLength(),eiMetadata.getMeta("remark").getScaleLength() ));
        map.put( "orgLevelCode", StringUtils.toString(orgLevelCode, eiMetadata.getMeta("orgLevelCode").getFieldLength(),eiMetadata.getMeta("orgLevelCode").getScaleLength() ));
        map.put( "industryClassfyCode", StringUtils.toString(industryClassfyCode, eiMetadata.getMeta("industryClassfyCode").getFieldLength(),eiMetadata.getMeta("industryClassfyCode").getScaleLength() ));
        map.put( "industryClassfyCode2", StringUtils.toString(industryClassfyCode2, eiMetadata.getMeta("industryClassfyCode2").getFieldLength(),eiMetadata.getMeta("industryClassfyCode2").getScaleLength() ));
        map.put( "activeStatus", StringUtils.toString(activeStatus, eiMetadata.getMeta("activeStatus").getFieldLength(),eiMetadata.getMeta("activeStatus").getScaleLength() ));
        map.put( "registerNo", StringUtils.toString(registerNo, eiMetadata.getMeta("registerNo").getFieldLength(),eiMetadata.getMeta("registerNo").getScaleLength() ));
        map.put( "orgCertificateCode", StringUtils.toString(orgCertificateCode, eiMetadata.getMeta("orgCertificateCode").getFieldLength(),eiMetadata.getMeta("orgCertificateCode").getScaleLength() ));
        map.put( "legalRepresent", StringUtils.toString(legalRepresent, eiMetadata.getMeta("legalRepresent").getFieldLength(),eiMetadata.getMeta("legalRepresent").getScaleLength() ));
        map.put( "statRegisterNo", StringUtils.toString(statRegisterNo, eiMetadata.getMeta("statRegisterNo").getFieldLength(),eiMetadata.getMeta("statRegisterNo").getScaleLength() ));
        map.put( "chargeUnitCode", StringUtils.toString(chargeUnitCode, eiMetadata.getMeta("chargeUnitCode").getFieldLength(),eiMetadata.getMeta("chargeUnitCode").getScaleLength() ));
        map.put( "taxRegisterNo", StringUtils.toString(taxRegisterNo, eiMetadata.getMeta("taxRegisterNo").getFieldLength(),eiMetadata.getMeta("taxRegisterNo").getScaleLength() ));
        map.put( "path", StringUtils.toString(path, eiMetadata.getMeta("path").getFieldLength(),eiMetadata.getMeta("path").getScaleLength() ));

        // The keys are the field names, the same ones fromMap reads back.
        return map;
    }

}
