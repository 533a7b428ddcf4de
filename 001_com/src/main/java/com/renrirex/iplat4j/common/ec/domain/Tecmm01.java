/*
 * Keeps a message record as thirteen String properties and describes each one as an EiColumn in
 * the inherited eiMetadata, which the constructor fills before the object is used. fromMap copies
 * values in from a map keyed by the property names. toMap writes all thirteen back out, pairing
 * each value with the column metadata registered under the same name. The name strings in
 * initMetaData, fromMap and toMap have to stay identical, because toMap looks each column up by
 * that string. Getters and setters only read and store the fields.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One visitor message left on the site, with how it was handled.
 */
public class Tecmm01 extends DaoEPBase {

    /**
     * Every field starts as a single space rather than null, so a new object already holds a
     * non-null value for each column, and fromMap has that value to pass as its fallback.
     */
    private String msgId = " ";	// 留言标识
    private String msgType = " ";	// 留言类型
    private String fullName = " ";	// 姓名
    private String tel = " ";	// 电话
    private String company = " ";	// 工作单位
    private String post = " ";	// 职务
    private String email = " ";	// 电子邮件
    private String message = " ";	// 留言内容
    private String time = " ";	// 留言时间
    private String handleStatus = " ";	// 处理状态
    private String handlePerson = " ";	// 处理人
    private String handleOpinion = " ";	// 处理意见
    private String handleTime = " ";	// 处理时间

    /**
     * Registers one EiColumn per field, in field order, on the eiMetadata inherited from
     * DaoEPBase. The lengths differ widely: message allows 1000 and handleOpinion 500, while
     * handleStatus allows only 2. Nothing in this class checks field values against these lengths.
     */
    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("msgId");
        // msgId is the only column marked as primary key, so by this metadata it alone identifies
        // a record.
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("留言标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("msgType");
        column.setFieldLength(16);
        column.setDescName("留言类型");
        eiMetadata.addMeta(column);
        column = new EiColumn("fullName");
        column.setFieldLength(50);
        column.setDescName("姓名");
        eiMetadata.addMeta(column);
        column = new EiColumn("tel");
        column.setFieldLength(30);
        column.setDescName("电话");
        eiMetadata.addMeta(column);
        column = new EiColumn("company");
        column.setFieldLength(100);
        column.setDescName("工作单位");
        eiMetadata.addMeta(column);
        column = new EiColumn("post");
        column.setFieldLength(50);
        column.setDescName("职务");
        eiMetadata.addMeta(column);
        column = new EiColumn("email");
        column.setFieldLength(100);
        column.setDescName("电子邮件");
        eiMetadata.addMeta(column);
        column = new EiColumn("message");
        column.setFieldLength(1000);
        column.setDescName("留言内容");
        eiMetadata.addMeta(column);
        column = new EiColumn("time");
        column.setFieldLength(14);
        column.setDescName("留言时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("handleStatus");
        column.setFieldLength(2);
        column.setDescName("处理状态");
        eiMetadata.addMeta(column);
        column = new EiColumn("handlePerson");
        column.setFieldLength(50);
        column.setDescName("处理人");
        eiMetadata.addMeta(column);
        column = new EiColumn("handleOpinion");
        column.setFieldLength(500);
        column.setDescName("处理意见");
        eiMetadata.addMeta(column);
        column = new EiColumn("handleTime");
        column.setFieldLength(14);
        column.setDescName("处理时间");
        eiMetadata.addMeta(column);
    }

    /**
     * Building the metadata here means toMap can find every column as soon as the object exists.
     */
    public Tecmm01() {
        initMetaData();
    }

    public String getMsgId() {
        return msgId;
    }
    /**
     * Each setter stores the value exactly as given, null included, with no trimming or length
     * check.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    public String getMsgType() {
        return msgType;
    }
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
    public String getFullName() {
        return fullName;
    }
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
    public String getTel() {
        return tel;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
    public String getCompany() {
        return company;
    }
    public void setCompany(String company) {
        this.company = company;
    }
    public String getPost() {
        return post;
    }
    public void setPost(String post) {
        this.post = post;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getHandleStatus() {
        return handleStatus;
    }
    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }
    public String getHandlePerson() {
        return handlePerson;
    }
    public void setHandlePerson(String handlePerson) {
        this.handlePerson = handlePerson;
    }
    public String getHandleOpinion() {
        return handleOpinion;
    }
    public void setHandleOpinion(String handleOpinion) {
        this.handleOpinion = handleOpinion;
    }
    public String getHandleTime() {
        return handleTime;
    }
    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    /**
     * Each property is read with map.get under its own name and converted with
     * StringUtils.toString. The field's current value is passed to defaultIfEmpty as the second
     * argument. For example, with msgType still " " and the map holding "msgType" -> "A", the call
     * is defaultIfEmpty("A", " "). The map itself must not be null, because get is called on it
     * directly. Values are assigned through the setters in field order.
     */
    public void fromMap(Map map) {
        setMsgId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgId")), msgId));
        setMsgType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgType")), msgType));
        setFullName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fullName")), fullName));
        setTel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tel")), tel));
        setCompany(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("company")), company));
        setPost(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("post")), post));
        setEmail(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("email")), email));
        setMessage(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("message")), message));
        setTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("time")), time));
        setHandleStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("handleStatus")), handleStatus));
        setHandlePerson(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("handlePerson")), handlePerson));
        setHandleOpinion(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("handleOpinion")), handleOpinion));
        setHandleTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("handleTime")), handleTime));
    }

    /**
     * Builds a new HashMap on each call with exactly thirteen entries, each under the same key
     * that fromMap reads, so passing the result back into fromMap targets the same properties.
     * Each value goes through StringUtils.toString together with the EiColumn that initMetaData
     * registered under that key. A key renamed here but not there would hand it a different lookup
     * result. HashMap keeps no key order.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("msgId", StringUtils.toString(msgId, eiMetadata.getMeta("msgId")));
        map.put("msgType", StringUtils.toString(msgType, eiMetadata.getMeta("msgType")));
        map.put("fullName", StringUtils.toString(fullName, eiMetadata.getMeta("fullName")));
        map.put("tel", StringUtils.toString(tel, eiMetadata.getMeta("tel")));
        map.put("company", StringUtils.toString(company, eiMetadata.getMeta("company")));
        map.put("post", StringUtils.toString(post, eiMetadata.getMeta("post")));
        map.put("email", StringUtils.toString(email, eiMetadata.getMeta("email")));
        map.put("message", StringUtils.toString(message, eiMetadata.getMeta("message")));
        map.put("time", StringUtils.toString(time, eiMetadata.getMeta("time")));
        map.put("handleStatus", StringUtils.toString(handleStatus, eiMetadata.getMeta("handleStatus")));
        map.put("handlePerson", StringUtils.toString(handlePerson, eiMetadata.getMeta("handlePerson")));
        map.put("handleOpinion", StringUtils.toString(handleOpinion, eiMetadata.getMeta("handleOpinion")));
        map.put("handleTime", StringUtils.toString(handleTime, eiMetadata.getMeta("handleTime")));
        return map;
    }
}
