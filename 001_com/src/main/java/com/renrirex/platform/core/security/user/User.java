/*
 * Models a user account as a Subject whose attributes live in the inherited key-value store rather
 * than in fields of this class. Each accessor reads or writes one entry under a fixed key through
 * getStringValue, setStringValue or put. Names, contact details, codes, dates and passwords are
 * all plain strings, with no parsing or validation here. Only the valid flag and sort index are
 * typed: they are written as decimal text and read back through their own inherited helpers. The
 * named constructor tags the instance with the user entity type.
 */
package com.renrirex.platform.core.security.user;

import com.renrirex.platform.core.security.base.Subject;

/**
 * Declares no instance fields, so all per-user data sits in the Subject store and copying or
 * serialising a User follows Subject's rules.
 */
public class User extends Subject
{
  /**
   * Fixed serialization version. If Subject is serializable, changing this value makes previously
   * serialized User objects fail to deserialize.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Attribute key texts, matching the literal strings that the accessors below pass to the
   * inherited store.
   */
  private static final String KEY_USER_DISPLAYNAME = "DisplayName";
  private static final String KEY_USER_PASSWORD = "Password";
  private static final String KEY_USER_CODEDPASSWORD = "CodedPassword";
  private static final String KEY_USER_DESC = "Desc";
  private static final String KEY_USER_LAST_NAME = "LastName";
  private static final String KEY_USER_FIRST_NAME = "FirstName";
  private static final String KEY_USER_MIDDLE_NAME = "MiddleName";
  private static final String KEY_USER_NICK_NAME = "NickName";
  private static final String KEY_USER_TITLE = "Title";
  private static final String KEY_USER_INITIALS = "Initials";
  private static final String KEY_USER_FULL_NAME = "FullName";
  private static final String KEY_USER_PROF = "Prof";
  private static final String KEY_USER_POSITION = "Position";
  private static final String KEY_USER_DEPT = "Dept";
  private static final String KEY_USER_ACCOUNT = "Account";
  private static final String KEY_USER_ID_NUMBER = "IDNumber";
  private static final String KEY_USER_WORK_NUMBER = "WorkNumber";
  private static final String KEY_USER_GENDER = "Gender";
  private static final String KEY_USER_BIRTHDAY = "Birthday";
  private static final String KEY_USER_COUNTRY = "Country";
  private static final String KEY_USER_PROVINCE = "Province";
  private static final String KEY_USER_CITY = "City";
  private static final String KEY_USER_STREET = "Street";
  private static final String KEY_USER_ADDR = "Addr";
  private static final String KEY_USER_HOME_ADDR = "HomeAddr";
  private static final String KEY_USER_OFFICE_ADDR = "OfficeAddr";
  private static final String KEY_USER_BUSINESS_ADDR = "BusinessAddr";
  private static final String KEY_USER_OTHER_ADDR = "OtherAddr";
  private static final String KEY_USER_POSTAL_CODE = "PostalCode";
  private static final String KEY_USER_POST_BOX = "PostBox";
  private static final String KEY_USER_WEBSITE = "WebSite";
  private static final String KEY_USER_EMAIL = "Email";
  private static final String KEY_USER_IM = "IM";
  private static final String KEY_USER_DOMAIN = "Domain";
  private static final String KEY_USER_MAIN_PHONE = "MainPhone";
  private static final String KEY_USER_HOME_PHONE = "HomePhone";
  private static final String KEY_USER_MOBILE_PHONE = "MobilePhone";
  private static final String KEY_USER_OFFICE_PHONE = "OfficePhone";
  private static final String KEY_USER_BUSINESS_PHONE = "BusinessPhone";
  private static final String KEY_USER_OTHER_PHONE = "OtherPhone";
  private static final String KEY_USER_FAX = "Fax";
  private static final String KEY_USER_TYPE = "UserType";
  private static final String KEY_USER_CODE = "UserCode";
  private static final String KEY_USER_ORG_CODE = "OrgCode";
  private static final String KEY_USER_CREATE_DATE = "CreateDate";
  private static final String KEY_USER_EXPIRE_DATE = "ExpireDate";
  private static final String KEY_USER_PWD_EXPIRE_DATE = "PwdExpireDate";
  private static final String KEY_USER_PROPERTY_UPDATE_DATE = "UpdateDate";
  private static final String KEY_USER_PWD_UPDATE_DATE = "PwdUpdateDate";
  private static final String KEY_USER_LAST_LOGIN_DATE = "LastLoginDate";
  private static final String KEY_USER_ERROR_LOGIN_DATE = "ErrorLoginDate";
  private static final String KEY_USER_VALID = "Valid";
  private static final String KEY_USER_SORT_INDEX = "Index";
  /**
   * Same text that User(String) hands to Subject as the entity type, so every named User carries
   * this tag.
   */
  public static final String ENTITY_USER = "TYP_ES00";

  /**
   * Supplies neither a name nor the entity tag, so the instance starts with whatever Subject's
   * no-argument constructor sets.
   */
  public User()
  {
  }

  public User(String name)
  {
    // For example, new User("u1") yields a subject named u1 with entity type ENTITY_USER.
    super(name, "TYP_ES00");
  }

  /**
   * Each getter and setter pair uses one key. Both must pass identical text, because a mismatch
   * would make the getter read an entry the setter never wrote.
   */
  public String getDisplayName()
  {
    return getStringValue("DisplayName");
  }

  public void setDisplayName(String displayName) {
    setStringValue("DisplayName", displayName);
  }

  /**
   * Protected while setPassword is public. Code outside this package and its subclasses can
   * therefore write the plain password but cannot read it back through User.
   */
  protected String getPassword()
  {
    return getStringValue("Password");
  }

  /**
   * Stores the text exactly as given. Nothing here encodes it or fills CodedPassword, so the two
   * entries stay independent unless the caller keeps them in step.
   */
  public void setPassword(String password) {
    setStringValue("Password", password);
  }

  /**
   * Returns whatever setCodedPassword last stored, with no link to the Password entry.
   */
  public String getCodedPassword()
  {
    return getStringValue("CodedPassword");
  }

  public void setCodedPassword(String codedPassword) {
    setStringValue("CodedPassword", codedPassword);
  }

  public String getDesc()
  {
    return getStringValue("Desc");
  }

  public void setDesc(String desc) {
    setStringValue("Desc", desc);
  }

  /**
   * The name parts (last, first, middle, nick, title, initials, full name) are stored separately.
   * Setting the parts does not derive FullName or Initials, and setting those does not split them
   * into parts.
   */
  public String getLastName()
  {
    return getStringValue("LastName");
  }

  public void setLastName(String lastName) {
    setStringValue("LastName", lastName);
  }

  public String getFirstName()
  {
    return getStringValue("FirstName");
  }

  public void setFirstName(String firstName) {
    setStringValue("FirstName", firstName);
  }

  public String getMiddleName()
  {
    return getStringValue("MiddleName");
  }

  public void setMiddleName(String middleName) {
    setStringValue("MiddleName", middleName);
  }

  public String getNickName()
  {
    return getStringValue("NickName");
  }

  public void setNickName(String nickName) {
    setStringValue("NickName", nickName);
  }

  public String getTitle()
  {
    return getStringValue("Title");
  }

  public void setTitle(String title) {
    setStringValue("Title", title);
  }

  public String getInitials()
  {
    return getStringValue("Initials");
  }

  public void setInitials(String initials) {
    setStringValue("Initials", initials);
  }

  public String getFullName()
  {
    return getStringValue("FullName");
  }

  public void setFullName(String fullName) {
    setStringValue("FullName", fullName);
  }

  public String getProf()
  {
    return getStringValue("Prof");
  }

  public void setProf(String prof) {
    setStringValue("Prof", prof);
  }

  public String getPosition()
  {
    return getStringValue("Position");
  }

  public void setPosition(String position) {
    setStringValue("Position", position);
  }

  public String getDept()
  {
    return getStringValue("Dept");
  }

  public void setDept(String dept) {
    setStringValue("Dept", dept);
  }

  public String getAccount()
  {
    return getStringValue("Account");
  }

  public void setAccount(String account) {
    setStringValue("Account", account);
  }

  /**
   * The identity and work numbers are strings, so leading zeros and non-digit characters are kept
   * as given.
   */
  public String getIDNumber()
  {
    return getStringValue("IDNumber");
  }

  public void setIDNumber(String idNumber) {
    setStringValue("IDNumber", idNumber);
  }

  public String getWorkNumber()
  {
    return getStringValue("WorkNumber");
  }

  public void setWorkNumber(String workNumber) {
    setStringValue("WorkNumber", workNumber);
  }

  public String getGender()
  {
    return getStringValue("Gender");
  }

  public void setGender(String gender) {
    setStringValue("Gender", gender);
  }

  /**
   * The birthday is free text with no enforced date format, so readers and writers must agree on
   * one.
   */
  public String getBirthday()
  {
    return getStringValue("Birthday");
  }

  public void setBirthday(String birthday) {
    setStringValue("Birthday", birthday);
  }

  public String getCountry()
  {
    return getStringValue("Country");
  }

  public void setCountry(String country) {
    setStringValue("Country", country);
  }

  public String getProvince()
  {
    return getStringValue("Province");
  }

  public void setProvince(String province) {
    setStringValue("Province", province);
  }

  public String getCity()
  {
    return getStringValue("City");
  }

  public void setCity(String city) {
    setStringValue("City", city);
  }

  public String getStreet()
  {
    return getStringValue("Street");
  }

  public void setStreet(String street) {
    setStringValue("Street", street);
  }

  /**
   * Addr and the four typed addresses (home, office, business, other) are five independent
   * entries. No getter falls back to another entry when its own is unset.
   */
  public String getAddr()
  {
    return getStringValue("Addr");
  }

  public void setAddr(String addr) {
    setStringValue("Addr", addr);
  }

  public String getHomeAddr()
  {
    return getStringValue("HomeAddr");
  }

  public void setHomeAddr(String homeAddr) {
    setStringValue("HomeAddr", homeAddr);
  }

  public String getOfficeAddr()
  {
    return getStringValue("OfficeAddr");
  }

  public void setOfficeAddr(String officeAddr) {
    setStringValue("OfficeAddr", officeAddr);
  }

  public String getBusinessAddr()
  {
    return getStringValue("BusinessAddr");
  }

  public void setBusinessAddr(String businessAddr) {
    setStringValue("BusinessAddr", businessAddr);
  }

  public String getOtherAddr()
  {
    return getStringValue("OtherAddr");
  }

  public void setOtherAddr(String otherAddr) {
    setStringValue("OtherAddr", otherAddr);
  }

  public String getPostalCode()
  {
    return getStringValue("PostalCode");
  }

  public void setPostalCode(String postalCode) {
    setStringValue("PostalCode", postalCode);
  }

  public String getPostBox()
  {
    return getStringValue("PostBox");
  }

  public void setPostBox(String postBox) {
    setStringValue("PostBox", postBox);
  }

  public String getWebSite()
  {
    return getStringValue("WebSite");
  }

  public void setWebSite(String webSite) {
    setStringValue("WebSite", webSite);
  }

  /**
   * The email address and web site are stored without any format check.
   */
  public String getEmail()
  {
    return getStringValue("Email");
  }

  public void setEmail(String email) {
    setStringValue("Email", email);
  }

  public String getIM()
  {
    return getStringValue("IM");
  }

  public void setIM(String im) {
    setStringValue("IM", im);
  }

  public String getDomain()
  {
    return getStringValue("Domain");
  }

  public void setDomain(String domain) {
    setStringValue("Domain", domain);
  }

  /**
   * Each phone number has its own key, and getMainPhone does not choose among the other numbers
   * when MainPhone is empty.
   */
  public String getMainPhone()
  {
    return getStringValue("MainPhone");
  }

  public void setMainPhone(String mainPhone) {
    setStringValue("MainPhone", mainPhone);
  }

  public String getHomePhone()
  {
    return getStringValue("HomePhone");
  }

  public void setHomePhone(String homePhone) {
    setStringValue("HomePhone", homePhone);
  }

  public String getMobilePhone()
  {
    return getStringValue("MobilePhone");
  }

  public void setMobilePhone(String mobilePhone) {
    setStringValue("MobilePhone", mobilePhone);
  }

  public String getOfficePhone()
  {
    return getStringValue("OfficePhone");
  }

  public void setOfficePhone(String officePhone) {
    setStringValue("OfficePhone", officePhone);
  }

  public String getBusinessPhone()
  {
    return getStringValue("BusinessPhone");
  }

  public void setBusinessPhone(String businessPhone) {
    setStringValue("BusinessPhone", businessPhone);
  }

  public String getOtherPhone()
  {
    return getStringValue("OtherPhone");
  }

  public void setOtherPhone(String otherPhone) {
    setStringValue("OtherPhone", otherPhone);
  }

  public String getFax()
  {
    return getStringValue("Fax");
  }

  public void setFax(String fax) {
    setStringValue("Fax", fax);
  }

  public String getUserType()
  {
    return getStringValue("UserType");
  }

  public void setUserType(String userType) {
    setStringValue("UserType", userType);
  }

  public String getUserCode()
  {
    return getStringValue("UserCode");
  }

  public void setUserCode(String userCode) {
    setStringValue("UserCode", userCode);
  }

  public String getOrgCode()
  {
    return getStringValue("OrgCode");
  }

  public void setOrgCode(String orgCode) {
    setStringValue("OrgCode", orgCode);
  }

  /**
   * Like all the date accessors below, the creation date is a plain string. Comparing dates, for
   * example to decide expiry, requires callers to parse them in a shared format, because nothing
   * here converts them.
   */
  public String getCreateDate()
  {
    return getStringValue("CreateDate");
  }

  public void setCreateDate(String createDate) {
    setStringValue("CreateDate", createDate);
  }

  public String getExpireDate()
  {
    return getStringValue("ExpireDate");
  }

  public void setExpireDate(String expireDate) {
    setStringValue("ExpireDate", expireDate);
  }

  public String getPwdExpireDate()
  {
    return getStringValue("PwdExpireDate");
  }

  public void setPwdExpireDate(String pwdExpireDate) {
    setStringValue("PwdExpireDate", pwdExpireDate);
  }

  public String getUpdateDate()
  {
    return getStringValue("UpdateDate");
  }

  public void setUpdateDate(String updateDate) {
    setStringValue("UpdateDate", updateDate);
  }

  /**
   * setPassword does not touch PwdUpdateDate or PwdExpireDate. Code that changes a password must
   * update these entries itself if they are tracked.
   */
  public String getPwdUpdateDate()
  {
    return getStringValue("PwdUpdateDate");
  }

  public void setPwdUpdateDate(String pwdUpdateDate) {
    setStringValue("PwdUpdateDate", pwdUpdateDate);
  }

  /**
   * The last login date and the error login date are separate entries, and neither setter changes
   * the other.
   */
  public String getLastLoginDate()
  {
    return getStringValue("LastLoginDate");
  }

  public void setLastLoginDate(String lastLoginDate) {
    setStringValue("LastLoginDate", lastLoginDate);
  }

  public String getErrorLoginDate()
  {
    return getStringValue("ErrorLoginDate");
  }

  public void setErrorLoginDate(String errorLoginDate) {
    setStringValue("ErrorLoginDate", errorLoginDate);
  }

  /**
   * Reads through getValidValue rather than getStringValue, so Subject turns the text written by
   * setValid back into an int, including how it treats a missing or non-numeric entry.
   */
  public int getValid()
  {
    return getValidValue("Valid");
  }

  public void setValid(int valid) {
    // Writes the flag as decimal text straight through put, for example setValid(1) stores "1" and
    // setValid(-1) stores "-1".
    put("Valid", Integer.toString(valid));
  }

  public int getIndex()
  {
    // Same round trip as the valid flag, but through getIndexValue. For example, after
    // setIndex(12) this getter passes the stored "12" to getIndexValue for conversion.
    return getIndexValue("Index");
  }

  public void setIndex(int index) {
    // Any int is accepted, including negative values and Integer.MAX_VALUE, which is stored as
    // "2147483647".
    put("Index", Integer.toString(index));
  }
}
