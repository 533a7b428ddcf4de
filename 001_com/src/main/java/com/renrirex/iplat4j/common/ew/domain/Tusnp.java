/*
 * Holds one record of string fields and two dates on top of DaoEPBase. The constructor registers
 * an EiColumn description for each field in the inherited eiMetadata, under the field's own name.
 * fromMap copies values in from a Map keyed by those same names, and toMap builds a new Map with
 * the same keys. toMap fetches each field's column description by that key, so a field's name, its
 * EiColumn name and its map key must stay spelled the same in all three places. String fields
 * start as a single space and dates start as null.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The class keeps no state beyond its fields and the inherited eiMetadata. fromMap and toMap
 * always work on every field at once rather than on selected ones.
 */
public class Tusnp extends DaoEPBase {
  /**
   * Every String field starts as a single space rather than null or empty. On a fresh object,
   * toMap therefore gets a non-null string for each of them, and fromMap offers that space as the
   * fallback value until a setter or an earlier fromMap changes it.
   */
  private String uuid = " "; // UUID
  /**
   * The underscore name u_id is used verbatim in the EiColumn name, both map keys and the
   * accessors getU_id/setU_id. Renaming it in only one of those places would break the match
   * between field, metadata and map.
   */
  private String u_id = " "; // 等级编号
  private String userLineId = " "; // 用户专线号
  private String userName = " "; // 用户名称
  private String customerId = " "; // 客户ID
  private String userAddress = " "; // 用户地址
  private String userInstallAddress = " "; // 安装地址
  private String userContacts = " "; // 联系人
  private String userTelephone = " "; // 联系电话
  private String userFax = " "; // 传真
  private String userEmail = " "; // EMail
  private String productCycle = " "; // 选择年、月（结算周期）
  private String productOperators = " "; // 运营商
  private String productName = " "; // 产品名称
  private String accessPoint = " "; // 接入点
  private String lineType = " "; // 线路类别
  private String productAccess = " "; // 接入方式(带宽)
  private String productEquip = " "; // 接入设备
  private String productPort = " "; // 端口号
  private String cs = " "; // CS
  private String productProtocol = " "; // 路由协议
  private String wan = " "; // WAN
  private String lan = " "; // LAN
  /**
   * Unlike the strings, the two Date fields begin as null, and initMetaData gives their columns a
   * description but no field length.
   */
  private Date productLineStartDate; // 线路开通时间
  private Date productFunctionStartDate; // 功能开通时间
  private String ip = " "; // IP
  private String isProxy = " "; // 是否代付
  private String isReceive = " "; // 是否收到
  private String isTrust = " "; // 是否机房托管
  private String isTest = " "; // 是否完成测试
  private String customerName = " "; // 客户名称
  private String customerLevel = " "; // 客户类别
  private String userId = " "; // 用户ID
  private String productId = " "; // 产品ID
  private String userCityCode = " "; // 城市代码

  /**
   * Adds one EiColumn per field to the inherited eiMetadata, in the order the fields are declared.
   * Each column is named exactly like its field, which is the name toMap passes to getMeta.
   * Lengths differ by column: 64 for uuid, and either 150 or 192 for the other string columns. For
   * example, userName gets 192 and userAddress gets 150. Nothing here checks field values against
   * these lengths; they are only recorded.
   */
  public void initMetaData() {
    EiColumn meta = new EiColumn("uuid");
    // uuid is the only column flagged as primary key; no other column has setPrimaryKey called on
    // it.
    meta.setPrimaryKey(true);
    meta.setFieldLength(64);
    meta.setDescName("UUID");
    this.eiMetadata.addMeta(meta);
    // The meta variable is reassigned to a new EiColumn before each column is configured. The
    // setters that follow therefore change only the new column and never one already passed to
    // addMeta.
    meta = new EiColumn("u_id");
    meta.setFieldLength(150);
    meta.setDescName("等级编号");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userLineId");
    meta.setFieldLength(150);
    meta.setDescName("用户专线号");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userName");
    meta.setFieldLength(192);
    meta.setDescName("用户名称");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("customerId");
    meta.setFieldLength(192);
    meta.setDescName("客户ID");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userAddress");
    meta.setFieldLength(150);
    meta.setDescName("用户地址");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userInstallAddress");
    meta.setFieldLength(150);
    meta.setDescName("安装地址");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userContacts");
    meta.setFieldLength(150);
    meta.setDescName("联系人");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userTelephone");
    meta.setFieldLength(150);
    meta.setDescName("联系电话");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userFax");
    meta.setFieldLength(150);
    meta.setDescName("传真");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userEmail");
    meta.setFieldLength(150);
    meta.setDescName("EMail");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("productCycle");
    meta.setFieldLength(192);
    meta.setDescName("选择年、月（结算周期）");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("productOperators");
    meta.setFieldLength(192);
    meta.setDescName("运营商");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("productName");
    meta.setFieldLength(192);
    meta.setDescName("产品名称");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("accessPoint");
    meta.setFieldLength(192);
    meta.setDescName("接入点");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("lineType");
    meta.setFieldLength(192);
    meta.setDescName("线路类别");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("productAccess");
    meta.setFieldLength(192);
    meta.setDescName("接入方式(带宽)");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("productEquip");
    meta.setFieldLength(150);
    meta.setDescName("接入设备");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("productPort");
    meta.setFieldLength(150);
    meta.setDescName("端口号");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("cs");
    meta.setFieldLength(150);
    meta.setDescName("CS");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("productProtocol");
    meta.setFieldLength(150);
    meta.setDescName("路由协议");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("wan");
    meta.setFieldLength(192);
    meta.setDescName("WAN");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("lan");
    meta.setFieldLength(150);
    meta.setDescName("LAN");
    this.eiMetadata.addMeta(meta);
    // The two date columns call setDescName only, with no setFieldLength. Their length is whatever
    // EiColumn holds when no length is set.
    meta = new EiColumn("productLineStartDate");
    meta.setDescName("线路开通时间");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("productFunctionStartDate");
    meta.setDescName("功能开通时间");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("ip");
    meta.setFieldLength(192);
    meta.setDescName("IP");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("isProxy");
    meta.setFieldLength(192);
    meta.setDescName("是否代付");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("isReceive");
    meta.setFieldLength(192);
    meta.setDescName("是否收到");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("isTrust");
    meta.setFieldLength(192);
    meta.setDescName("是否机房托管");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("isTest");
    meta.setFieldLength(192);
    meta.setDescName("是否完成测试");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("customerName");
    meta.setFieldLength(192);
    meta.setDescName("客户名称");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("customerLevel");
    meta.setFieldLength(150);
    meta.setDescName("客户类别");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userId");
    meta.setFieldLength(192);
    meta.setDescName("用户ID");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("productId");
    meta.setFieldLength(192);
    meta.setDescName("产品ID");
    this.eiMetadata.addMeta(meta);
    meta = new EiColumn("userCityCode");
    meta.setFieldLength(150);
    meta.setDescName("城市代码");
    this.eiMetadata.addMeta(meta);
  }

  /**
   * Running initMetaData in the constructor means every instance has its columns registered before
   * toMap looks them up with getMeta. Code that changes field names must change the registration
   * above as well.
   */
  public Tusnp() {
    this.initMetaData();
  }

  /**
   * The accessors store and return the reference as given, with no trimming, null check or length
   * check against the registered field lengths. A setter can therefore replace the single-space
   * default with null or with a string longer than its column allows.
   */
  public String getUuid() {
    return this.uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getU_id() {
    return this.u_id;
  }

  public void setU_id(String u_id) {
    this.u_id = u_id;
  }

  public String getUserLineId() {
    return this.userLineId;
  }

  public void setUserLineId(String userLineId) {
    this.userLineId = userLineId;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getCustomerId() {
    return this.customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public String getUserAddress() {
    return this.userAddress;
  }

  public void setUserAddress(String userAddress) {
    this.userAddress = userAddress;
  }

  public String getUserInstallAddress() {
    return this.userInstallAddress;
  }

  public void setUserInstallAddress(String userInstallAddress) {
    this.userInstallAddress = userInstallAddress;
  }

  public String getUserContacts() {
    return this.userContacts;
  }

  public void setUserContacts(String userContacts) {
    this.userContacts = userContacts;
  }

  public String getUserTelephone() {
    return this.userTelephone;
  }

  public void setUserTelephone(String userTelephone) {
    this.userTelephone = userTelephone;
  }

  public String getUserFax() {
    return this.userFax;
  }

  public void setUserFax(String userFax) {
    this.userFax = userFax;
  }

  public String getUserEmail() {
    return this.userEmail;
  }

  public void setUserEmail(String userEmail) {
    this.userEmail = userEmail;
  }

  public String getProductCycle() {
    return this.productCycle;
  }

  public void setProductCycle(String productCycle) {
    this.productCycle = productCycle;
  }

  public String getProductOperators() {
    return this.productOperators;
  }

  public void setProductOperators(String productOperators) {
    this.productOperators = productOperators;
  }

  public String getProductName() {
    return this.productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getAccessPoint() {
    return this.accessPoint;
  }

  public void setAccessPoint(String accessPoint) {
    this.accessPoint = accessPoint;
  }

  public String getLineType() {
    return this.lineType;
  }

  public void setLineType(String lineType) {
    this.lineType = lineType;
  }

  public String getProductAccess() {
    return this.productAccess;
  }

  public void setProductAccess(String productAccess) {
    this.productAccess = productAccess;
  }

  public String getProductEquip() {
    return this.productEquip;
  }

  public void setProductEquip(String productEquip) {
    this.productEquip = productEquip;
  }

  public String getProductPort() {
    return this.productPort;
  }

  public void setProductPort(String productPort) {
    this.productPort = productPort;
  }

  public String getCs() {
    return this.cs;
  }

  public void setCs(String cs) {
    this.cs = cs;
  }

  public String getProductProtocol() {
    return this.productProtocol;
  }

  public void setProductProtocol(String productProtocol) {
    this.productProtocol = productProtocol;
  }

  public String getWan() {
    return this.wan;
  }

  public void setWan(String wan) {
    this.wan = wan;
  }

  public String getLan() {
    return this.lan;
  }

  public void setLan(String lan) {
    this.lan = lan;
  }

  /**
   * Returns the held Date itself, not a copy, so a caller that mutates the returned Date changes
   * this record's value too.
   */
  public Date getProductLineStartDate() {
    return this.productLineStartDate;
  }

  /**
   * The stored Date is the caller's own object, so later changes made through the caller's
   * reference show up here and in toMap.
   */
  public void setProductLineStartDate(Date productLineStartDate) {
    this.productLineStartDate = productLineStartDate;
  }

  public Date getProductFunctionStartDate() {
    return this.productFunctionStartDate;
  }

  public void setProductFunctionStartDate(Date productFunctionStartDate) {
    this.productFunctionStartDate = productFunctionStartDate;
  }

  public String getIp() {
    return this.ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getIsProxy() {
    return this.isProxy;
  }

  public void setIsProxy(String isProxy) {
    this.isProxy = isProxy;
  }

  public String getIsReceive() {
    return this.isReceive;
  }

  public void setIsReceive(String isReceive) {
    this.isReceive = isReceive;
  }

  public String getIsTrust() {
    return this.isTrust;
  }

  public void setIsTrust(String isTrust) {
    this.isTrust = isTrust;
  }

  public String getIsTest() {
    return this.isTest;
  }

  public void setIsTest(String isTest) {
    this.isTest = isTest;
  }

  public String getCustomerName() {
    return this.customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public String getCustomerLevel() {
    return this.customerLevel;
  }

  public void setCustomerLevel(String customerLevel) {
    this.customerLevel = customerLevel;
  }

  public String getUserId() {
    return this.userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getProductId() {
    return this.productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getUserCityCode() {
    return this.userCityCode;
  }

  public void setUserCityCode(String userCityCode) {
    this.userCityCode = userCityCode;
  }

  /**
   * Fills the fields from map entries whose keys equal the field names. The method reads only
   * these keys, so extra entries in the map are ignored. For each string field, the entry is
   * converted with StringUtils.toString and passed to defaultIfEmpty, with the field's current
   * value as the second argument. That fallback is the current value, not a fixed constant, so
   * calling fromMap twice with partial maps layers the second onto the first. For example, on a
   * fresh object, a map holding only userName still offers the single-space default as the
   * fallback for lineType and every other string field.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void fromMap(Map map) {
    // Each statement reads only its own key and writes only its own field through its setter.
    // Reordering these statements does not change the outcome with the setters shown, which just
    // assign.
    this.setUuid(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("uuid")), this.uuid));
    this.setU_id(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("u_id")), this.u_id));
    this.setUserLineId(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userLineId")), this.userLineId));
    this.setUserName(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userName")), this.userName));
    this.setCustomerId(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("customerId")), this.customerId));
    this.setUserAddress(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userAddress")), this.userAddress));
    // Line wrapping varies between statements, but every string field follows the same toString,
    // then defaultIfEmpty, then setter pattern.
    this.setUserInstallAddress(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userInstallAddress")),
        this.userInstallAddress));
    this.setUserContacts(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userContacts")), this.userContacts));
    this.setUserTelephone(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userTelephone")), this.userTelephone));
    this.setUserFax(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userFax")), this.userFax));
    this.setUserEmail(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userEmail")), this.userEmail));
    this.setProductCycle(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("productCycle")), this.productCycle));
    this.setProductOperators(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("productOperators")),
        this.productOperators));
    this.setProductName(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("productName")), this.productName));
    this.setAccessPoint(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("accessPoint")), this.accessPoint));
    this.setLineType(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("lineType")), this.lineType));
    this.setProductAccess(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("productAccess")), this.productAccess));
    this.setProductEquip(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("productEquip")), this.productEquip));
    this.setProductPort(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("productPort")), this.productPort));
    this.setCs(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("cs")), this.cs));
    this.setProductProtocol(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("productProtocol")), this.productProtocol));
    this.setWan(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("wan")), this.wan));
    this.setLan(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("lan")), this.lan));
    // The two dates take no fallback: whatever DateUtils.toDate returns for the entry's text
    // replaces the current value. A map that lacks productLineStartDate still causes this setter
    // to run, unlike the string fields, which pass their existing value along.
    this.setProductLineStartDate(DateUtils.toDate(StringUtils.toString(map
        .get("productLineStartDate"))));
    // Same handling as the line date: productFunctionStartDate is assigned from DateUtils.toDate
    // on every call, whether or not the key is present in the map.
    this.setProductFunctionStartDate(DateUtils.toDate(StringUtils.toString(map
        .get("productFunctionStartDate"))));
    // From ip onward the remaining string fields go back to the defaultIfEmpty pattern with the
    // current value as fallback.
    this.setIp(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ip")),
        this.ip));
    this.setIsProxy(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("isProxy")), this.isProxy));
    this.setIsReceive(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("isReceive")), this.isReceive));
    this.setIsTrust(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("isTrust")), this.isTrust));
    this.setIsTest(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("isTest")), this.isTest));
    this.setCustomerName(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("customerName")), this.customerName));
    this.setCustomerLevel(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("customerLevel")), this.customerLevel));
    this.setUserId(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userId")), this.userId));
    this.setProductId(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("productId")), this.productId));
    // userCityCode is the last key read. Any field added to the class needs its own statement
    // here, in toMap and in initMetaData, or it will be skipped silently.
    this.setUserCityCode(StringUtils.defaultIfEmpty(
        StringUtils.toString(map.get("userCityCode")), this.userCityCode));
  }

  /**
   * Builds a new HashMap on each call with exactly one entry per field, keyed by the field name.
   * Each value comes from the two-argument StringUtils.toString, given the field and the EiColumn
   * that getMeta returns for the same name. Because the result is a fresh map of converted values,
   * changing the map afterwards does not touch this object's fields. Its keys are the same set
   * that fromMap reads.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Map toMap() {
    // Raw HashMap, matching the raw Map return type. The unchecked warnings from the put calls are
    // what the annotation on this method suppresses.
    Map map = new HashMap();
    // Each getMeta argument must equal a name registered in initMetaData. A misspelled key here
    // would compile and hand toString whatever getMeta yields for an unknown name.
    map.put("uuid", StringUtils.toString(this.uuid, this.eiMetadata
        .getMeta("uuid")));
    map.put("u_id", StringUtils.toString(this.u_id, this.eiMetadata
        .getMeta("u_id")));
    map.put("userLineId", StringUtils.toString(this.userLineId, this.eiMetadata
        .getMeta("userLineId")));
    map.put("userName", StringUtils.toString(this.userName, this.eiMetadata
        .getMeta("userName")));
    map.put("customerId", StringUtils.toString(this.customerId, this.eiMetadata
        .getMeta("customerId")));
    map.put("userAddress", StringUtils.toString(this.userAddress,
        this.eiMetadata.getMeta("userAddress")));
    map.put("userInstallAddress", StringUtils.toString(
        this.userInstallAddress, this.eiMetadata.getMeta("userInstallAddress")));
    map.put("userContacts", StringUtils.toString(this.userContacts,
        this.eiMetadata.getMeta("userContacts")));
    map.put("userTelephone", StringUtils.toString(this.userTelephone,
        this.eiMetadata.getMeta("userTelephone")));
    map.put("userFax", StringUtils.toString(this.userFax, this.eiMetadata
        .getMeta("userFax")));
    map.put("userEmail", StringUtils.toString(this.userEmail, this.eiMetadata
        .getMeta("userEmail")));
    map.put("productCycle", StringUtils.toString(this.productCycle,
        this.eiMetadata.getMeta("productCycle")));
    map.put("productOperators", StringUtils.toString(this.productOperators,
        this.eiMetadata.getMeta("productOperators")));
    map.put("productName", StringUtils.toString(this.productName,
        this.eiMetadata.getMeta("productName")));
    map.put("accessPoint", StringUtils.toString(this.accessPoint,
        this.eiMetadata.getMeta("accessPoint")));
    map.put("lineType", StringUtils
        .toString(this.lineType, this.eiMetadata.getMeta("lineType")));
    map.put("productAccess", StringUtils.toString(this.productAccess,
        this.eiMetadata.getMeta("productAccess")));
    map.put("productEquip", StringUtils.toString(this.productEquip,
        this.eiMetadata.getMeta("productEquip")));
    map.put("productPort", StringUtils.toString(this.productPort,
        this.eiMetadata.getMeta("productPort")));
    // Short fields such as cs, wan and lan fit on one line but follow the same key, field and
    // metadata pattern as the rest.
    map.put("cs", StringUtils.toString(this.cs, this.eiMetadata.getMeta("cs")));
    map.put("productProtocol", StringUtils.toString(this.productProtocol,
        this.eiMetadata.getMeta("productProtocol")));
    map.put("wan", StringUtils.toString(this.wan, this.eiMetadata.getMeta("wan")));
    map.put("lan", StringUtils.toString(this.lan, this.eiMetadata.getMeta("lan")));
    // Dates use the same two-argument toString as strings, paired with their length-less EiColumn.
    // If a date was never set, or fromMap stored null for it, the value passed here is null.
    map.put("productLineStartDate", StringUtils.toString(
            this.productLineStartDate, this.eiMetadata
                    .getMeta("productLineStartDate")));
    map.put("productFunctionStartDate", StringUtils.toString(
            this.productFunctionStartDate, this.eiMetadata
                    .getMeta("productFunctionStartDate")));
    // From ip onward the entries again pass String fields, each paired with the column registered
    // under the same name.
    map.put("ip", StringUtils.toString(this.ip, this.eiMetadata.getMeta("ip")));
    map.put("isProxy", StringUtils.toString(this.isProxy, this.eiMetadata
        .getMeta("isProxy")));
    map.put("isReceive", StringUtils.toString(this.isReceive, this.eiMetadata
        .getMeta("isReceive")));
    map.put("isTrust", StringUtils.toString(this.isTrust, this.eiMetadata
        .getMeta("isTrust")));
    map.put("isTest", StringUtils.toString(this.isTest, this.eiMetadata
        .getMeta("isTest")));
    map.put("customerName", StringUtils.toString(this.customerName,
        this.eiMetadata.getMeta("customerName")));
    map.put("customerLevel", StringUtils.toString(this.customerLevel,
        this.eiMetadata.getMeta("customerLevel")));
    // The split layout of this statement is formatting only; it puts userId under its own key like
    // every other entry.
    map
        .put("userId", StringUtils.toString(this.userId, this.eiMetadata
            .getMeta("userId")));
    map.put("productId", StringUtils.toString(this.productId, this.eiMetadata
        .getMeta("productId")));
    map.put("userCityCode", StringUtils.toString(this.userCityCode,
        this.eiMetadata.getMeta("userCityCode")));
    // The returned map has one key for each field and no others, so its size equals the number of
    // fields declared above.
    return map;
  }

}
