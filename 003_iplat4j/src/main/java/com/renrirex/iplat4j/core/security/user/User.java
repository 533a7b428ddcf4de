/*
 * Holds one user's profile as entries in the key-value storage inherited from Subject, each under
 * a fixed key from the KEY_ constants. Each getter reads the entry for its own key and each setter
 * writes it, so the fields keep no state of their own. Nothing is parsed or validated here, so
 * dates, gender and phone numbers stay the strings they were given. The only views that are not
 * strings are getValid and getIndex, which their setters store as decimal text, and getIsLocked,
 * which derives a boolean from the isLocked entry.
 */
package com.renrirex.iplat4j.core.security.user;

import com.renrirex.iplat4j.core.security.base.Subject;

public class User extends Subject {
	/**
	 * Kept at 1 so serialized Users stay readable after changes to this class; changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These strings are the stored map keys and are matched case-sensitively. Renaming one, such
	 * as "userId", the only key that starts in lower case, leaves entries saved under the old
	 * string unreachable through these accessors.
	 */
	private static final String KEY_USER_ID="userId";           //  用户ID
	private static final String KEY_USER_DISPLAYNAME="DisplayName";//    显示名称
	private static final String KEY_USER_PASSWORD="Password";   //    密码
	private static final String KEY_USER_CODEDPASSWORD="CodedPassword";   //    加密后的密码
	private static final String KEY_USER_DESC="Desc";       //    描述
	private static final String KEY_USER_LAST_NAME="LastName";//   姓
	private static final String KEY_USER_FIRST_NAME="FirstName";//   名
	private static final String KEY_USER_MIDDLE_NAME="MiddleName";//	中间名
	private static final String KEY_USER_NICK_NAME="NickName";//    昵称
	private static final String KEY_USER_TITLE="Title";    //     头衔
	private static final String KEY_USER_INITIALS="Initials"; //    缩写
	private static final String KEY_USER_FULL_NAME="FullName"; //   全名
	private static final String KEY_USER_PROF="Prof";     //     职务
	private static final String KEY_USER_POSITION="Position";    //	职位
	private static final String KEY_USER_DEPT="Dept";       //   部门
	private static final String KEY_USER_ACCOUNT="Account";    //	账号
	private static final String KEY_USER_ID_NUMBER="IDNumber";   //  身份证号码
	private static final String KEY_USER_WORK_NUMBER="WorkNumber";//	工号
	private static final String KEY_USER_GENDER="Gender";     //   性别
	private static final String KEY_USER_BIRTHDAY="Birthday";   //	 出生日期
	private static final String KEY_USER_COUNTRY="Country";    //   国家
	private static final String KEY_USER_PROVINCE="Province";   //	省份
	private static final String KEY_USER_CITY="City";       //   城市
	private static final String KEY_USER_STREET="Street";     //	街道
	private static final String KEY_USER_ADDR="Addr";       //	地址
	private static final String KEY_USER_HOME_ADDR="HomeAddr";   //	家庭地址
	private static final String KEY_USER_OFFICE_ADDR="OfficeAddr";//	办公地址
	private static final String KEY_USER_BUSINESS_ADDR="BusinessAddr";//	 商务地址
	private static final String KEY_USER_OTHER_ADDR="OtherAddr";  //	其他地址
	private static final String KEY_USER_POSTAL_CODE="PostalCode"; //	邮政编码
	private static final String KEY_USER_POST_BOX="PostBox";   //	邮政信箱
	private static final String KEY_USER_WEBSITE="WebSite";    //	网址
	private static final String KEY_USER_EMAIL="Email";      //	电子邮件
	private static final String KEY_USER_IM="IM";         //	即时消息
	private static final String KEY_USER_DOMAIN="Domain";     //	域
	private static final String KEY_USER_MAIN_PHONE="MainPhone";  //   主电话
	private static final String KEY_USER_HOME_PHONE="HomePhone";  //	   家庭电话
	private static final String KEY_USER_MOBILE_PHONE="MobilePhone"; //	移动电话
	private static final String KEY_USER_OFFICE_PHONE="OfficePhone"; //	办公电话
	private static final String KEY_USER_BUSINESS_PHONE="BusinessPhone";//	商务电话
	private static final String KEY_USER_OTHER_PHONE="OtherPhone";  //	其他电话
	private static final String KEY_USER_FAX="Fax";        //	传真
	private static final String KEY_USER_TYPE="UserType";     //	用户类型
	private static final String KEY_USER_CODE="UserCode";     //	用户编码
	private static final String KEY_USER_ORG_CODE="OrgCode"; //	组织编码
	private static final String KEY_USER_CREATE_DATE="CreateDate";    //	创建日期
	private static final String KEY_USER_EXPIRE_DATE="ExpireDate";    //	失效日期 
	private static final String KEY_USER_PWD_EXPIRE_DATE="PwdExpireDate";    //	密码过期日期
	/**
	 * The constant name says property update, but the stored key is "UpdateDate", which
	 * getUpdateDate and setUpdateDate use.
	 */
	private static final String KEY_USER_PROPERTY_UPDATE_DATE="UpdateDate";   //	用户属性更新日期
	private static final String KEY_USER_PWD_UPDATE_DATE="PwdUpdateDate";   //	密码修改日期
	private static final String KEY_USER_LAST_LOGIN_DATE="LastLoginDate"; //	最后登录日期
	private static final String KEY_USER_ERROR_LOGIN_DATE="ErrorLoginDate"; //	最后登录错误日期
	/**
	 * SSOCredentialBase reads this through getValid and accepts a credential only when it returns
	 * 1.
	 */
	private static final String KEY_USER_VALID="Valid";     //	是否有效
	/**
	 * Stored under "Index" and backs getIndex and setIndex.
	 */
	private static final String KEY_USER_SORT_INDEX="Index"; 
	/**
	 * Read by getIsLocked, where only the text "-1" counts as locked.
	 */
	private static final String KEY_IS_LOCKED="isLocked";
	
	
	/**
	 * Entity type code that the one-argument constructor passes to Subject.
	 */
	public static final String ENTITY_USER       = "TYP_ES00";
	
	/**
	 * Passes no entity type, unlike User(String); the accessors behave the same on either
	 * instance.
	 */
	public User() {
		super();
	}

	/**
	 * Hands userId and ENTITY_USER to Subject; getUserId reads the "userId" entry, which setUserId
	 * writes.
	 */
	public User(String userId) {
		super(userId,ENTITY_USER);
	}

	
	/**
	 * All string accessors below follow one pattern: the getter returns getStringValue of its key
	 * and the setter replaces that key's entry with the argument.
	 */
	public String getUserId(){
		return getStringValue(KEY_USER_ID);
	}
	public void setUserId(String userId)
	{
		setStringValue(KEY_USER_ID,userId);
	}
	/**
	 * DisplayName, FullName and the separate name parts are independent entries, so getFullName is
	 * not built from FirstName, MiddleName and LastName.
	 */
	public String getDisplayName(){
		return getStringValue(KEY_USER_DISPLAYNAME);
	}
	public void setDisplayName(String displayName)
	{
		setStringValue(KEY_USER_DISPLAYNAME,displayName);
	}
	/**
	 * Password and CodedPassword are two separate entries. Nothing here encodes a password or
	 * keeps the two in step, so setting one leaves the other unchanged.
	 */
	public String getPassword(){
		return getStringValue(KEY_USER_PASSWORD);
	}
	public void setPassword(String password)
	{
		setStringValue(KEY_USER_PASSWORD,password);
	}
	public String getCodedPassword(){
		return getStringValue(KEY_USER_CODEDPASSWORD);
	}
	public void setCodedPassword(String codedPassword)
	{
		setStringValue(KEY_USER_CODEDPASSWORD,codedPassword);
	}
	public String getDesc(){
		return getStringValue(KEY_USER_DESC);
	}
	public void setDesc(String desc)
	{
		setStringValue(KEY_USER_DESC,desc);
	}
	public String getLastName(){
		return getStringValue(KEY_USER_LAST_NAME);
	}
	public void setLastName(String lastName)
	{
		setStringValue(KEY_USER_LAST_NAME,lastName);
	}
	public String getFirstName(){
		return getStringValue(KEY_USER_FIRST_NAME);
	}
	public void setFirstName(String firstName)
	{
		setStringValue(KEY_USER_FIRST_NAME,firstName);
	}
	public String getMiddleName(){
		return getStringValue(KEY_USER_MIDDLE_NAME);
	}
	public void setMiddleName(String middleName)
	{
		setStringValue(KEY_USER_MIDDLE_NAME,middleName);
	}
	public String getNickName(){
		return getStringValue(KEY_USER_NICK_NAME);
	}
	public void setNickName(String nickName)
	{
		setStringValue(KEY_USER_NICK_NAME,nickName);
	}
	public String getTitle(){
		return getStringValue(KEY_USER_TITLE);
	}
	public void setTitle(String title)
	{
		setStringValue(KEY_USER_TITLE,title);
	}
	public String getInitials(){
		return getStringValue(KEY_USER_INITIALS);
	}
	public void setInitials(String initials)
	{
		setStringValue(KEY_USER_INITIALS,initials);
	}
	public String getFullName(){
		return getStringValue(KEY_USER_FULL_NAME);
	}
	public void setFullName(String fullName)
	{
		setStringValue(KEY_USER_FULL_NAME,fullName);
	}
	public String getProf(){
		return getStringValue(KEY_USER_PROF);
	}
	public void setProf(String prof)
	{
		setStringValue(KEY_USER_PROF,prof);
	}
	public String getPosition(){
		return getStringValue(KEY_USER_POSITION);
	}
	public void setPosition(String position)
	{
		setStringValue(KEY_USER_POSITION,position);
	}
	public String getDept(){
		return getStringValue(KEY_USER_DEPT);
	}
	public void setDept(String dept)
	{
		setStringValue(KEY_USER_DEPT,dept);
	}
	/**
	 * Account is its own entry, separate from userId and UserCode, and setting one does not change
	 * the others.
	 */
	public String getAccount(){
		return getStringValue(KEY_USER_ACCOUNT);
	}
	public void setAccount(String account)
	{
		setStringValue(KEY_USER_ACCOUNT,account);
	}
	/**
	 * Stored as text, so leading zeros in the number are kept.
	 */
	public String getIDNumber(){
		return getStringValue(KEY_USER_ID_NUMBER);
	}
	public void setIDNumber(String idNumber)
	{
		setStringValue(KEY_USER_ID_NUMBER,idNumber);
	}
	public String getWorkNumber(){
		return getStringValue(KEY_USER_WORK_NUMBER);
	}
	public void setWorkNumber(String workNumber)
	{
		setStringValue(KEY_USER_WORK_NUMBER,workNumber);
	}
	public String getGender(){
		return getStringValue(KEY_USER_GENDER);
	}
	public void setGender(String gender)
	{
		setStringValue(KEY_USER_GENDER,gender);
	}
	/**
	 * Birthday is free text with no format imposed, so any comparison a caller makes is on the
	 * string.
	 */
	public String getBirthday(){
		return getStringValue(KEY_USER_BIRTHDAY);
	}
	public void setBirthday(String birthday)
	{
		setStringValue(KEY_USER_BIRTHDAY,birthday);
	}
	/**
	 * The fields from Country through OtherAddr are separate entries; setting Addr does not fill
	 * Street or City, or the reverse.
	 */
	public String getCountry(){
		return getStringValue(KEY_USER_COUNTRY);
	}
	public void setCountry(String country)
	{
		setStringValue(KEY_USER_COUNTRY,country);
	}
	public String getProvince(){
		return getStringValue(KEY_USER_PROVINCE);
	}
	public void setProvince(String province)
	{
		setStringValue(KEY_USER_PROVINCE,province);
	}
	public String getCity(){
		return getStringValue(KEY_USER_CITY);
	}
	public void setCity(String city)
	{
		setStringValue(KEY_USER_CITY,city);
	}
	public String getStreet(){
		return getStringValue(KEY_USER_STREET);
	}
	public void setStreet(String street)
	{
		setStringValue(KEY_USER_STREET,street);
	}
	public String getAddr(){
		return getStringValue(KEY_USER_ADDR);
	}
	public void setAddr(String addr)
	{
		setStringValue(KEY_USER_ADDR,addr);
	}
	public String getHomeAddr(){
		return getStringValue(KEY_USER_HOME_ADDR);
	}
	public void setHomeAddr(String homeAddr)
	{
		setStringValue(KEY_USER_HOME_ADDR,homeAddr);
	}
	public String getOfficeAddr(){
		return getStringValue(KEY_USER_OFFICE_ADDR);
	}
	public void setOfficeAddr(String officeAddr)
	{
		setStringValue(KEY_USER_OFFICE_ADDR,officeAddr);
	}
	public String getBusinessAddr(){
		return getStringValue(KEY_USER_BUSINESS_ADDR);
	}
	public void setBusinessAddr(String businessAddr)
	{
		setStringValue(KEY_USER_BUSINESS_ADDR,businessAddr);
	}
	public String getOtherAddr(){
		return getStringValue(KEY_USER_OTHER_ADDR);
	}
	public void setOtherAddr(String otherAddr)
	{
		setStringValue(KEY_USER_OTHER_ADDR,otherAddr);
	}
	public String getPostalCode(){
		return getStringValue(KEY_USER_POSTAL_CODE);
	}
	public void setPostalCode(String postalCode)
	{
		setStringValue(KEY_USER_POSTAL_CODE,postalCode);
	}
	public String getPostBox(){
		return getStringValue(KEY_USER_POST_BOX);
	}
	public void setPostBox(String postBox)
	{
		setStringValue(KEY_USER_POST_BOX,postBox);
	}
	public String getWebSite(){
		return getStringValue(KEY_USER_WEBSITE);
	}
	public void setWebSite(String webSite)
	{
		setStringValue(KEY_USER_WEBSITE,webSite);
	}
	public String getEmail(){
		return getStringValue(KEY_USER_EMAIL);
	}
	public void setEmail(String email)
	{
		setStringValue(KEY_USER_EMAIL,email);
	}
	public String getIM(){
		return getStringValue(KEY_USER_IM);
	}
	public void setIM(String IM)
	{
		setStringValue(KEY_USER_IM,IM);
	}
	public String getDomain(){
		return getStringValue(KEY_USER_DOMAIN);
	}
	public void setDomain(String domain)
	{
		setStringValue(KEY_USER_DOMAIN,domain);
	}
	/**
	 * Each phone kind has its own entry, and an empty MainPhone does not fall back to MobilePhone
	 * or any other number.
	 */
	public String getMainPhone(){
		return getStringValue(KEY_USER_MAIN_PHONE);
	}
	public void setMainPhone(String mainPhone)
	{
		setStringValue(KEY_USER_MAIN_PHONE,mainPhone);
	}
	public String getHomePhone(){
		return getStringValue(KEY_USER_HOME_PHONE);
	}
	public void setHomePhone(String homePhone)
	{
		setStringValue(KEY_USER_HOME_PHONE,homePhone);
	}
	public String getMobilePhone(){
		return getStringValue(KEY_USER_MOBILE_PHONE);
	}
	public void setMobilePhone(String mobilePhone)
	{
		setStringValue(KEY_USER_MOBILE_PHONE,mobilePhone);
	}
	public String getOfficePhone(){
		return getStringValue(KEY_USER_OFFICE_PHONE);
	}
	public void setOfficePhone(String officePhone)
	{
		setStringValue(KEY_USER_OFFICE_PHONE,officePhone);
	}
	public String getBusinessPhone(){
		return getStringValue(KEY_USER_BUSINESS_PHONE);
	}
	public void setBusinessPhone(String businessPhone)
	{
		setStringValue(KEY_USER_BUSINESS_PHONE,businessPhone);
	}
	public String getOtherPhone(){
		return getStringValue(KEY_USER_OTHER_PHONE);
	}
	public void setOtherPhone(String otherPhone)
	{
		setStringValue(KEY_USER_OTHER_PHONE,otherPhone);
	}
	public String getFax(){
		return getStringValue(KEY_USER_FAX);
	}
	public void setFax(String fax)
	{
		setStringValue(KEY_USER_FAX,fax);
	}
	/**
	 * UserType, UserCode and OrgCode are stored as free text, and no value is checked against any
	 * list of codes here.
	 */
	public String getUserType(){
		return getStringValue(KEY_USER_TYPE);
	}
	public void setUserType(String userType)
	{
		setStringValue(KEY_USER_TYPE,userType);
	}
	public String getUserCode(){
		return getStringValue(KEY_USER_CODE);
	}
	public void setUserCode(String userCode)
	{
		setStringValue(KEY_USER_CODE,userCode);
	}
	public String getOrgCode(){
		return getStringValue(KEY_USER_ORG_CODE);
	}
	public void setOrgCode(String orgCode)
	{
		setStringValue(KEY_USER_ORG_CODE,orgCode);
	}
	/**
	 * The date fields in this block are strings with no parsing, so any ordering or expiry check
	 * has to convert them first; none is done in this class.
	 */
	public String getCreateDate(){
		return getStringValue(KEY_USER_CREATE_DATE);
	}
	public void setCreateDate(String createDate)
	{
		setStringValue(KEY_USER_CREATE_DATE,createDate);
	}
	public String getExpireDate(){
		return getStringValue(KEY_USER_EXPIRE_DATE);
	}
	public void setExpireDate(String expireDate)
	{
		setStringValue(KEY_USER_EXPIRE_DATE,expireDate);
	}
	public String getPwdExpireDate(){
		return getStringValue(KEY_USER_PWD_EXPIRE_DATE);
	}
	public void setPwdExpireDate(String pwdExpireDate)
	{
		setStringValue(KEY_USER_PWD_EXPIRE_DATE,pwdExpireDate);
	}
	public String getUpdateDate(){
		return getStringValue(KEY_USER_PROPERTY_UPDATE_DATE);
	}
	public void setUpdateDate(String updateDate)
	{
		setStringValue(KEY_USER_PROPERTY_UPDATE_DATE,updateDate);
	}
	public String getPwdUpdateDate(){
		return getStringValue(KEY_USER_PWD_UPDATE_DATE);
	}
	public void setPwdUpdateDate(String pwdUpdateDate)
	{
		setStringValue(KEY_USER_PWD_UPDATE_DATE,pwdUpdateDate);
	}
	/**
	 * The login dates are only stored here; nothing in this class updates them when a user logs
	 * in.
	 */
	public String getLastLoginDate(){
		return getStringValue(KEY_USER_LAST_LOGIN_DATE);
	}
	public void setLastLoginDate(String lastLoginDate)
	{
		setStringValue(KEY_USER_LAST_LOGIN_DATE,lastLoginDate);
	}
	public String getErrorLoginDate(){
		return getStringValue(KEY_USER_ERROR_LOGIN_DATE);
	}
	public void setErrorLoginDate(String errorLoginDate)
	{
		setStringValue(KEY_USER_ERROR_LOGIN_DATE,errorLoginDate);
	}
	/**
	 * Converts through Subject's getValidValue rather than getStringValue; setValid(1) stores the
	 * text "1", which this reads back as 1.
	 */
	public int getValid(){
		return getValidValue(KEY_USER_VALID);
	}
	public void setValid(int valid)
	{
		// Writes with put directly and stores decimal text, so 0 becomes "0".
		put(KEY_USER_VALID,Integer.toString(valid));
	}
	/**
	 * Returns false when the key is absent. When present, the value's toString must equal "-1"
	 * exactly, so "1", "0" or "true" all read as unlocked.
	 */
	public boolean getIsLocked() {
		if(this.containsKey(KEY_IS_LOCKED)) {
			return "-1".equals(this.get(KEY_IS_LOCKED).toString());
		}
		return false;
	}
	public void setIsLocked(String isLocked) {
		// Stores the argument as given, so a caller must pass "-1" for getIsLocked to return true.
		put(KEY_IS_LOCKED,isLocked);
	}
	public int getIndex(){
		// Read through getIndexValue; setIndex(5) stores "5", which comes back as 5.
		return getIndexValue(KEY_USER_SORT_INDEX);
	}
	public void setIndex(int index)
	{
		put(KEY_USER_SORT_INDEX,Integer.toString(index));
	}
	
}
