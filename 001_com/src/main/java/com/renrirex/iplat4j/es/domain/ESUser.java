/*
 * Holds one user record (login name, display name, ID card number, email, business phone, mobile,
 * organization code and name, validity flag) and maps it to and from a string-keyed map. Three
 * convenience constructors narrow down to the nine-argument one, which first runs initMetaData
 * through the no-arg constructor. fromMap and toMap each cover seven keys with registered columns;
 * mobile and isValid are handled only through constructors and accessors.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述:用户表</p>
 */
public class ESUser extends DaoEPBase
{
	/**
	 * 登录名KEY
	 */
	public static final String KEY_LOGINNAME = "loginName";
	
	/**
	 * 姓名KEY
	 */
	public static final String KEY_DISPLAYNAME = "displayName";

	/**
	 * 身份证KEY
	 */
	public static final String KEY_IDCARD_NUM = "idCardNum";
	
	/**
	 * 电子邮件KEY
	 */
	public static final String KEY_EMAIL = "email";
	 
	/**
	 * 商务电话KEY
	 */
	public static final String KEY_BIZ_TEL = "bizTel";
	
	/**
	 * 机构编码KEY
	 */
	public static final String KEY_ORG_CODE = "orgCode";
	/**
	 * 机构名称KEY
	 */
	public static final String KEY_ORG_NAME = "orgName";
	/**
	 * 登录名
	 */
	private String loginName = " ";
	/**
	 * 姓名
	 */
	private String displayName = " ";
	
	/**
	 * 身份证
	 */
	private String idCardNum = " ";
	
	/**
	 * 电子邮件
	 */
	private String email = " ";
	
	/**
	 * 商务电话
	 */
	private String bizTel = " ";
	
	/**
	 * 手机
	 */
	private String mobile = " ";
	
	/**
	 * 机构编码
	 */
	private String orgCode = " ";
	
	/**
	 * 机构名称
	 */
	private String orgName = " ";
	
	/**
	 * 是否有效
	 */
	private boolean isValid = true;

	/**
	 * 初始化用户
	 */
	public ESUser(String loginName, String displayName, String idCardNum,
			String email, String bizTel, String mobile, boolean isValid) {
		// Fills both organization code and organization name with " "; the caller's email, bizTel
		// and mobile move three positions to the right in the full constructor.
		this(loginName, displayName, idCardNum, " ", " ", email, bizTel,
				mobile, isValid);
	}

	/**
	 * 初始化用户
	 */
	public ESUser(String loginName, String displayName, String idCardNum,
			String orgCode, String email, String bizTel, String mobile,
			boolean isValid) {
		// Supplies " " as the organization name, the fifth argument of the full constructor,
		// between orgCode and email.
		this(loginName, displayName, idCardNum, orgCode, " ", email, bizTel,
				mobile, isValid);
	}
	
	/**
	 * 初始化用户
	 * 
	 * @param loginName
	 *            登录名
	 * @param displayName
	 *            姓名
	 * @param idCardNum
	 *            身份证
	 * @param orgCode
	 *            机构编码
	 * @param orgName
	 *            机构名称
	 * @param email
	 *            电子邮件
	 * @param bizTel
	 *            商务电话
	 * @param mobile
	 *            手机
	 * @param isValid
	 *            是否有效
	 */
	public ESUser(String loginName, String displayName, String idCardNum,
			String orgCode, String orgName, String email, String bizTel, String mobile,
			boolean isValid) {
		// Calling this() first runs initMetaData, then the field initializers' " " defaults are
		// replaced by the arguments, including null if one is passed.
		this();
		this.loginName = loginName;
		this.displayName = displayName;
		this.idCardNum = idCardNum;
		this.orgCode = orgCode;
		this.orgName = orgName;
		this.email = email;
		this.bizTel = bizTel;
		this.mobile = mobile;
		this.isValid = isValid;
	}
	
	public ESUser(){
		// The only place the seven columns are registered; every other constructor reaches this
		// through this().
		initMetaData();
	};
	/**
	 * 从传入的Map设置用户的值
	 */
	public void fromMap(Map map)
	{
		// Each field keeps its current value when the matching map entry converts to an empty
		// string per defaultIfEmpty. For example, {loginName: "u1"} changes only loginName; mobile
		// and isValid are never read from the map.
		loginName = StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get(KEY_LOGINNAME)), loginName);
		displayName = StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get(KEY_DISPLAYNAME)), displayName);
		idCardNum = StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get(KEY_IDCARD_NUM)), idCardNum);
		email = StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get(KEY_EMAIL)), email);
		bizTel = StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get(KEY_BIZ_TEL)), bizTel);
		orgCode = StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get(KEY_ORG_CODE)), orgCode);
		orgName = StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get(KEY_ORG_NAME)), orgName);
	}

	/**
	 * 保存用户的值到传出的Map
	 */
	public Map toMap()
	{
		Map map = new HashMap();
		// Each value is formatted against the column registered under the same key, so a key
		// without a column in initMetaData could not be formatted this way; the seven keys here
		// match the seven columns.
		map.put(KEY_LOGINNAME, StringUtils.toString(loginName, eiMetadata.getMeta(KEY_LOGINNAME)));
		map.put(KEY_DISPLAYNAME, StringUtils.toString(displayName, eiMetadata.getMeta(KEY_DISPLAYNAME)));
		map.put(KEY_IDCARD_NUM, StringUtils.toString(idCardNum, eiMetadata.getMeta(KEY_IDCARD_NUM)));
		map.put(KEY_EMAIL, StringUtils.toString(email, eiMetadata.getMeta(KEY_EMAIL)));
		map.put(KEY_BIZ_TEL, StringUtils.toString(bizTel, eiMetadata.getMeta(KEY_BIZ_TEL)));
		map.put(KEY_ORG_CODE, StringUtils.toString(orgCode, eiMetadata.getMeta(KEY_ORG_CODE)));
		map.put(KEY_ORG_NAME, StringUtils.toString(orgName, eiMetadata.getMeta(KEY_ORG_NAME)));
		return map;
	}

	public void initMetaData() {
		// Registers the seven columns that toMap uses: login name is 14 long and the other six are
		// 100.
		EiColumn column = new EiColumn(KEY_LOGINNAME);
		column.setFieldLength(14);
		column.setDescName("登录名");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_DISPLAYNAME);
		column.setFieldLength(100);
		column.setDescName("姓名");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_ORG_CODE);
		column.setFieldLength(100);
		column.setDescName("机构编码");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_ORG_NAME);
		column.setFieldLength(100);
		column.setDescName("机构名称");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_IDCARD_NUM);
		column.setFieldLength(100);
		column.setDescName("身份证");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_EMAIL);
		column.setFieldLength(100);
		column.setDescName("电子邮件");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_BIZ_TEL);
		column.setFieldLength(100);
		column.setDescName("商务电话");
		eiMetadata.addMeta(column);

	}

	public String getBizTel() {
		return bizTel;
	}

	public void setBizTel(String bizTel) {
		this.bizTel = bizTel;
	}


	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public boolean isValid() {
		return isValid;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}
