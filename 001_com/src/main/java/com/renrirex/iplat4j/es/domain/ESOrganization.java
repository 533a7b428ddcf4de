/*
 * Converts an organization record between ten string fields and a Map keyed by the KEY_ constants.
 * initMetaData registers one column per key in the inherited eiMetadata. Every constructor reaches
 * the no-arg one, either directly or through the chain from ten to nine to eight arguments. This
 * means metadata exists before fields are set and before toMap looks up columns by key. fromMap
 * reads all ten keys, passing each current value as the fallback, and toMap writes all ten.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Organization record: label, name, desc, fax, location, post code, telephone, a sort index,
 * account and org type, all held as strings.
 */
public class ESOrganization extends DaoEPBase {
    private static final String KEY_LABEL ="label";
    private static final String KEY_NAME ="name";
    private static final String KEY_DESC ="desc";
    private static final String KEY_FAX ="fax";
    private static final String KEY_LOCATION ="location";
    private static final String KEY_POSTCODE ="postCode";
    private static final String KEY_TEL ="tel";
    private static final String KEY_SORTINDEX ="sortIndex";
    private static final String KEY_ACCOUNT ="account";
    private static final String KEY_ORGTYPE ="orgType";

    /**
     * All fields default to a single space, so a constructor taking fewer than ten values leaves
     * the rest at that space instead of null. The seven-argument constructor, for example, leaves
     * sortIndex, account and orgType as a single space.
     */
    private String label = " ";
    private String name = " ";
    private String desc = " ";
    private String fax = " ";
    private String location = " ";
    private String postCode = " ";
    private String tel = " ";
    private String sortIndex = " ";
    private String account = " ";
    private String orgType = " ";

    public ESOrganization() {
        initMetaData();
    }

    /**
     * The parameter locationn is stored in location. This constructor and the eight-argument one
     * each call this() themselves rather than chaining to each other.
     */
    public ESOrganization(String label, String name, String desc, String fax, String locationn, String postCode, String tel) {
        this();
        this.label = label;
        this.name = name;
        this.desc = desc;
        this.fax = fax;
        this.location = locationn;
        this.postCode = postCode;
        this.tel = tel;
    }

    /**
     * Repeats the seven-argument assignments and adds sortIndex; the nine- and ten-argument
     * constructors build on this one.
     */
    public ESOrganization(String label, String name, String desc, String fax, String locationn, String postCode, String tel, String sortIndex) {
        this();
        this.label = label;
        this.name = name;
        this.desc = desc;
        this.fax = fax;
        this.location = locationn;
        this.postCode = postCode;
        this.tel = tel;
        this.sortIndex = sortIndex;
    }

    /**
     * Chains through the eight-argument constructor, which runs initMetaData, and then adds
     * account.
     */
    public ESOrganization(String label, String name, String desc, String fax, String locationn, String postCode, String tel, String sortIndex, String account) {
        this(label, name, desc, fax, locationn, postCode, tel, sortIndex);
        this.account = account;
    }

    /**
     * Chains through the nine-argument constructor, so building with orgType runs initMetaData
     * once and then sets the fields in order up to orgType.
     */
    public ESOrganization(String label, String name, String desc, String fax, String locationn, String postCode, String tel, String sortIndex, String account, String orgType) {
        this(label, name, desc, fax, locationn, postCode, tel, sortIndex, account);
        this.orgType = orgType;
    }

    @Override
    public void fromMap(Map map) {
        // All ten keys are read the same way, each with its own current value as the fallback. A
        // map carrying only name and tel still passes the other eight fields their prior values.
        this.label = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_LABEL)), this.label);
        this.name = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_NAME)), this.name);
        this.desc = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_DESC)), this.desc);
        this.fax = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_FAX)), this.fax);
        this.location = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_LOCATION)), this.location);
        this.postCode = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_POSTCODE)), this.postCode);
        this.tel = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_TEL)), this.tel);
        this.sortIndex = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_SORTINDEX)), this.sortIndex);
        this.account = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ACCOUNT)), this.account);
        this.orgType = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ORGTYPE)), this.orgType);
    }

    @Override
    public Map toMap() {
        Map map = new HashMap();
        // Every key written here must have a column from initMetaData, since each line fetches its
        // column's metadata by the same key.
        map.put(KEY_LABEL, StringUtils.toString(label, eiMetadata.getMeta(KEY_LABEL)));
        map.put(KEY_NAME, StringUtils.toString(name, eiMetadata.getMeta(KEY_NAME)));
        map.put(KEY_DESC, StringUtils.toString(desc, eiMetadata.getMeta(KEY_DESC)));
        map.put(KEY_FAX, StringUtils.toString(fax, eiMetadata.getMeta(KEY_FAX)));
        map.put(KEY_LOCATION, StringUtils.toString(location, eiMetadata.getMeta(KEY_LOCATION)));
        map.put(KEY_POSTCODE, StringUtils.toString(postCode, eiMetadata.getMeta(KEY_POSTCODE)));
        map.put(KEY_TEL, StringUtils.toString(tel, eiMetadata.getMeta(KEY_TEL)));
        map.put(KEY_SORTINDEX, StringUtils.toString(sortIndex, eiMetadata.getMeta(KEY_SORTINDEX)));
        map.put(KEY_ACCOUNT, StringUtils.toString(account, eiMetadata.getMeta(KEY_ACCOUNT)));
        map.put(KEY_ORGTYPE, StringUtils.toString(orgType, eiMetadata.getMeta(KEY_ORGTYPE)));
        return map;
    }

    public void initMetaData() {
        // Columns are registered in a different order from the fields, with tel and fax before
        // desc and postCode before location. toMap addresses columns by key, not by position.
        EiColumn eiColumn = new EiColumn(KEY_LABEL);
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("组织标识");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_NAME);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("名称");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_TEL);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("电话");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_FAX);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("传真");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_DESC);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("描述");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_POSTCODE);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("邮编");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_LOCATION);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("地址");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_SORTINDEX);
        // sortIndex gets length 10, while label gets 14 and every other column gets 100.
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("排序字段");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_ACCOUNT);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("账套");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_ORGTYPE);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("组织类型");
        this.eiMetadata.addMeta(eiColumn);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * account and orgType have getters but no setters. After construction, they change only
     * through fromMap.
     */
    public String getAccount() {
        return account;
    }

    public String getOrgType() {
        return orgType;
    }
}
