/*
 * Manages user accounts by validating User fields, hashing passwords, stamping dates and passing
 * the result to the DAO statements named "User.Insert", "User.Update", "User.Delete",
 * "User.Query", "User.Count" and "User.QueryList". Each write first calls isUserExist, which in
 * turn calls getUser, so a create or update makes an extra lookup before the statement runs.
 * Creation and password changes hash the plain password with codedPassword, and isPasswordCorrect
 * hashes the candidate the same way to compare. Those calls share one static MessageDigest,
 * guarded by a class-level lock. Expiry checks parse stored date strings with
 * GlobalConfig.DATE_TIME_PATTERN, the same pattern used to write them.
 */
package com.renrirex.platform.core.security.user;

import com.renrirex.platform.core.security.base.AdminCannotDeleteException;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.GlobalConfig;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.base.UserAlreadyExistException;
import com.renrirex.platform.core.security.base.UserNotExistException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * The default user manager. <br>
 * 
 */
public class UserManager implements IUserManager {

    /**
     * 属性说明
     */
    private static final String USER_NAME_DESC = "用户标识";
    /**
     * Like USER_NAME_DESC above, each of these labels is passed as the description argument to the
     * matching validator call in checkInput, checkUpdateInput, createUser, deleteUser, getUser or
     * updatePassword.
     */
    private static final String USER_PASSWORD_DESC = "用户口令";
    private static final String USER_DISPLAY_NAME_DESC = "用户显示名";
    private static final String USER_DESC_DESC = "用户描述";
    private static final String USER_LAST_NAME_DESC = "用户姓氏";
    private static final String USER_FIRST_NAME_DESC = "用户名字";
    private static final String USER_MIDDLE_NAME_DESC = "用户中间名";
    private static final String USER_NICK_NAME_DESC = "用户昵称";
    private static final String USER_TITLE_DESC = "用户称谓";
    private static final String USER_INITIALS_DESC = "用户缩写";
    private static final String USER_FULL_NAME_DESC = "用户全名";
    private static final String USER_PROF_DESC = "用户职业";
    private static final String USER_POSITION_DESC = "用户职务";
    private static final String USER_DEPT_DESC = "用户所在部门";
    private static final String USER_ACCOUNT_DESC = "用户帐户";
    private static final String USER_ID_NUMBER_DESC = "用户身份证编号";
    private static final String USER_WORK_NUMBER_DESC = "用户工作证编号";
    private static final String USER_GENDER_DESC = "用户性别";
    private static final String USER_BIRTHDAY_DESC = "用户生日";
    private static final String USER_COUNTRY_DESC = "用户所在国家/地区";
    private static final String USER_PROVINCE_DESC = "用户所在省/市/自治区";
    private static final String USER_CITY_DESC = "用户所在市/县";
    private static final String USER_STREET_DESC = "用户所在街道";
    private static final String USER_ADDR_DESC = "用户地址";
    private static final String USER_HOME_ADDR_DESC = "用户住宅地址";
    private static final String USER_OFFICE_ADDR_DESC = "用户办公地址";
    private static final String USER_BUSINESS_ADDR_DESC = "用户商务地址";
    private static final String USER_OTHER_ADDR_DESC = "用户其他地址";
    private static final String USER_POSTAL_CODE_DESC = "用户邮编";
    private static final String USER_POST_BOX_DESC = "用户邮箱";
    private static final String USER_WEB_SITE_DESC = "用户网页";
    private static final String USER_EMAIL_DESC = "用户电子邮箱";
    private static final String USER_IM_DESC = "用户即时通讯";
    private static final String USER_DOMAIN_DESC = "用户所属网络";
    private static final String USER_MAIN_PHONE_DESC = "用户主要电话";
    private static final String USER_HOME_PHONE_DESC = "用户住宅电话";
    private static final String USER_MOBILE_PHONE_DESC = "用户移动电话";
    private static final String USER_OFFICE_PHONE_DESC = "用户办公电话";
    private static final String USER_BUSINESS_PHONE_DESC = "用户商务电话";
    private static final String USER_OTHER_PHONE_DESC = "用户其他电话";
    private static final String USER_FAX_DESC = "用户传真";
    private static final String USER_USER_TYPE_DESC = "用户类型";
    private static final String USER_USER_CODE_DESC = "用户代码";
    private static final String USER_ORG_CODE_DESC = "用户机构代码";
    private static final String USER_EXPIRE_DATE = "用户过期日期";
    private static final String USER_PWD_EXPIRE_DATE = "用户口令过期日期";
    private static final String USER_INDEX_DESC = "用户排序索引";
    private static final String USER_ATTRIBUTE_DESC = "用户属性";
    private static final String USER_PROPERTY_DESC = "用户性质";
    private static final String USER_EXT1_DESC = "用户扩展属性1";
    private static final String USER_EXT2_DESC = "用户扩展属性2";
    private static final String USER_EXT3_DESC = "用户扩展属性3";

    /**
     * Check user input.
     * 
     * @param user:
     *            the user to check
     */

    private void checkInput(User user) {
        // Only creation validates the name with checkNameEx; updateUser calls checkUpdateInput
        // directly and skips this name check.
        SecurityFactory.getInstance().getValidator().checkNameEx(user.getName(), USER_NAME_DESC);
        // All other fields go through the same checks on create and on update, so a rule added in
        // checkUpdateInput applies to both paths.
        checkUpdateInput(user);
    }

    /**
     * 校验用户信息，同上方法
     * 
     * @param user
     *            被校验的用户对象
     */
    private void checkUpdateInput(User user) {
        // The validator is fetched from SecurityFactory on every line, so whatever validator the
        // factory currently returns decides each check; any failing check stops the method before
        // later fields are looked at.
        SecurityFactory.getInstance().getValidator().checkNameEx(user.getDisplayName(), USER_DISPLAY_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getDesc(), USER_DESC_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getLastName(), USER_LAST_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getFirstName(), USER_FIRST_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getMiddleName(), USER_MIDDLE_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getNickName(), USER_NICK_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getTitle(), USER_TITLE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getInitials(), USER_INITIALS_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getFullName(), USER_FULL_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getProf(), USER_PROF_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getPosition(), USER_POSITION_DESC);
        // Department, gender, address, codes, dates and index each use their own validator method,
        // while the remaining free-text fields share checkDescEx.
        SecurityFactory.getInstance().getValidator().checkDeptEx(user.getDept(), USER_DEPT_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getAccount(), USER_ACCOUNT_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getIDNumber(), USER_ID_NUMBER_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getWorkNumber(), USER_WORK_NUMBER_DESC);
        SecurityFactory.getInstance().getValidator().checkGenderEx(user.getGender(), USER_GENDER_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getBirthday(), USER_BIRTHDAY_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getCountry(), USER_COUNTRY_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getProvince(), USER_PROVINCE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getCity(), USER_CITY_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getStreet(), USER_STREET_DESC);
        SecurityFactory.getInstance().getValidator().checkAddrEx(user.getAddr(), USER_ADDR_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getHomeAddr(), USER_HOME_ADDR_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getOfficeAddr(), USER_OFFICE_ADDR_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getBusinessAddr(), USER_BUSINESS_ADDR_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getOtherAddr(), USER_OTHER_ADDR_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getPostalCode(), USER_POSTAL_CODE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getPostBox(), USER_POST_BOX_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getWebSite(), USER_WEB_SITE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getEmail(), USER_EMAIL_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getIM(), USER_IM_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getDomain(), USER_DOMAIN_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getMainPhone(), USER_MAIN_PHONE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getHomePhone(), USER_HOME_PHONE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getMobilePhone(), USER_MOBILE_PHONE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getOfficePhone(), USER_OFFICE_PHONE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getBusinessPhone(), USER_BUSINESS_PHONE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getOtherPhone(), USER_OTHER_PHONE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getFax(), USER_FAX_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getUserType(), USER_USER_TYPE_DESC);
        SecurityFactory.getInstance().getValidator().checkCodeEx(user.getUserCode(), USER_USER_CODE_DESC);
        SecurityFactory.getInstance().getValidator().checkCodeEx(user.getOrgCode(), USER_ORG_CODE_DESC);
        SecurityFactory.getInstance().getValidator().checkDateEx(user.getExpireDate(), USER_EXPIRE_DATE);
        SecurityFactory.getInstance().getValidator().checkDateEx(user.getPwdExpireDate(), USER_PWD_EXPIRE_DATE);
        SecurityFactory.getInstance().getValidator().checkIndexEx(user.getIndex(), USER_INDEX_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getAttribute(), USER_ATTRIBUTE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getProperty(), USER_PROPERTY_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getExt1(), USER_EXT1_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getExt2(), USER_EXT2_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(user.getExt3(), USER_EXT3_DESC);
    }

    /**
     * Create a user(重载方法).
     * 
     * @param user
     *            the user to create
     * @return the created user
     * @exception UserAlreadyExistException
     *                if a user with the same name already exists
     */
    @Override
    public User createUser(User user) {

        // Validation runs before the existence lookup, so bad input fails even when the name is
        // already taken.
        checkInput(user);

        // The plain password is checked with the same name rule as the user name.
        SecurityFactory.getInstance().getValidator().checkNameEx(user.getPassword(), USER_PASSWORD_DESC);

        // isUserExist returns false for any exception from getUser, not only for a missing row.
        if (!isUserExist(user.getName())) {

            // param is the caller's own object, so the coded password, dates, expiry values and so
            // on are written into the User that was passed in.
            User param = user;
            //添加用户口令的加密操作
            String password = user.getPassword();
            // Only the hash is set here; the plain password stays on the object and is part of
            // what goes to "User.Insert", and the mapping decides which fields it stores.
            String codedPassword = this.codedPassword(password);
            param.setCodedPassword(codedPassword);
            Calendar currentDate = Calendar.getInstance();

            Date nowTime = currentDate.getTime();

            // Create, update and password-update dates all get the same formatted instant, so a
            // new user starts with the three stamps equal.
            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);
            String createDate = time.format(nowTime);
            param.setCreateDate(createDate);
            param.setUpdateDate(createDate);
            param.setPwdUpdateDate(createDate);

            // 用户到期时间
            if (("").equals(user.getExpireDate()) || user.getExpireDate() == null) {
                // Default account expiry is the current time plus a configured number of months.
                // For example, an interval of 6 applied on 10 March gives 10 September at the same
                // time of day.
                int months = SecurityFactory.getInstance().getConfigManager().getUserExpireDateInterval();
                // This changes currentDate itself, which is why the password block below starts
                // from a new Calendar.
                currentDate.add(Calendar.MONTH, months);
                Date expireDateTime = currentDate.getTime();
                String expireDate = time.format(expireDateTime);
                param.setExpireDate(expireDate);
            }
            else {
                // A caller-supplied expiry string is kept as given; checkUpdateInput has already
                // run checkDateEx on it.
                param.setExpireDate(user.getExpireDate());
            }
            // 用户口令过期时间
            if (("").equals(user.getPwdExpireDate()) || user.getPwdExpireDate() == null) {
                // A fresh Calendar is needed because currentDate was already moved forward by the
                // month interval. Reusing it would add the day interval on top of the account
                // expiry.
                Calendar currentDate2 = Calendar.getInstance();
                // The password expiry is counted in days, for example 90 days from now when the
                // interval is 90.
                int days = SecurityFactory.getInstance().getConfigManager().getUserPasswordExpireDateInterval();
                currentDate2.add(Calendar.DATE, days);
                Date pwdExpireDateTime = currentDate2.getTime();
                String pwdExpireDate = time.format(pwdExpireDateTime);
                param.setPwdExpireDate(pwdExpireDate);
            }
            else {
                param.setPwdExpireDate(user.getPwdExpireDate());
            }

            // Because param and user are the same object, copying valid and index leaves both
            // fields with the values the caller set.
            int valid = user.getValid();
            int index = user.getIndex();

            param.setValid(valid);
            param.setIndex(index);

            // The row is inserted, and then the user is read back by name. The returned User is
            // whatever "User.Query" maps, not the object that was passed in.
            SecurityFactory.getInstance().getDao().insert("User.Insert", param);
            return getUser(param.getName());
        }
        else {
            // A duplicate name is rejected only after validation has passed.
            throw new UserAlreadyExistException(user.getName());
        }
    }

    /**
     * Create a user(重载方法).
     * 
     * @param name
     *            new user identification
     * @param displayName
     *            new user display name
     * @param password
     *            new user password
     * @return the created user
     */
    @Override
    public User createUser(String name, String displayName, String password) {
        // Only name, display name and password are set; every other field keeps what the
        // User(name) constructor gives it, and the full createUser fills in the dates and expiry
        // defaults.
        User param = new User(name);
        param.setDisplayName(displayName);
        param.setPassword(password);
        return createUser(param);
    }

    /**
     * This is created on first use inside codedPassword and shared by every caller and instance.
     * The class lock there keeps one thread's update and digest from mixing with another's.
     */
    private static MessageDigest digest = null;

    /**
     * 添加用户口令的加密方法
     * 
     * @param password
     *            the plain password
     * @return codedPassword
     */
    public String codedPassword(String password) {
        // the shared digest keeps state between update and digest
        synchronized (UserManager.class) {
            // Lazy creation is done inside the synchronized block, so only one thread creates the
            // instance.
            if (digest == null) {
                try {
                    // The digest produces 16 bytes, which encodeHex turns into a 32-character
                    // string.
                    digest = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
                }
                catch (NoSuchAlgorithmException nsae) {
                    nsae.getStackTrace();
                }
            }
            try {
                // The password is encoded as UTF-8, so the same text always gives the same hash
                // regardless of the platform's default charset. That consistency is what lets
                // isPasswordCorrect compare against stored values.
                digest.update(password.getBytes("utf-8"));
            }
            catch (UnsupportedEncodingException e) {
                e.getStackTrace();
            }
            // digest() returns the hash and resets the shared instance, so the next call starts
            // from an empty state.
            return encodeHex(digest.digest());
        }
    }

    /**
     * Turns each byte into two lowercase hex digits and keeps leading zeros, so the output length
     * is always twice the input length.
     */
    private final static String encodeHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns a signed byte into 0–255; for example, byte -1 becomes 255.
            if (((int) bytes[i] & 0xff) < 0x10) {
                // Values below 16 give a single hex digit, so a zero is added first; for example,
                // 0x0A is written as "0a" and not "a".
                buf.append("0");
            }

            // For example, 255 gives "ff" and 16 gives "10".
            buf.append(Long.toString((int) bytes[i] & 0xff, 16));
        }

        return buf.toString();
    }

    /**
     * Delete a user.
     * 
     * @param name
     *            the name of user to be delete
     * @exception AdminCannotDeleteException
     *                if the user delete is administrator User
     * @exception UserNotExistException
     *                if the user to delete still not exists
     */
    @Override
    public void deleteUser(String name) {
        // checkValueEx runs before the admin check, so an invalid name fails validation before it
        // can be compared with "admin".
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USER_NAME_DESC);
        // The account named exactly "admin" is refused; the comparison is case-sensitive, so other
        // spellings are not caught here.
        if ("admin".equals(name)) {
            throw new AdminCannotDeleteException();
        }
        // As in createUser, any failure inside getUser counts as the user not existing, which
        // leads to UserNotExistException.
        if (isUserExist(name)) {
            User param = new User();
            param.setName(name);
            // 委托访问所有用户组，从所有用户组中删除该成员
            SecurityFactory.getInstance().getUsersetManager().removeMemberFromAllUsersets(name);
            // 用户取消所有的与资源相关的授权委托关系
            SecurityFactory.getInstance().getAuthorizationManager().revokeAuthorizations(name,
                    "TYP_ES00", null, null, null);
            // The delete statement gets a User holding only the name.
            SecurityFactory.getInstance().getDao().delete("User.Delete", param);
        }
        else {
            throw new UserNotExistException(name);
        }

    }

    /**
     * Get a user.
     * 
     * @param name
     *            the name of user to be obtained
     * @exception UserNotExistException
     *                if the user to obtain still not exist
     */
    @Override
    public User getUser(String name) {
        // The name is validated before the query, so a bad name throws a validation error instead
        // of UserNotExistException.
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USER_NAME_DESC);

        User param = new User();
        param.setName(name);

        // The query is keyed by a User object that has only its name set.
        User user = (User) SecurityFactory.getInstance().getDao().queryForObject("User.Query", param);
        if (user != null) {
            return user;
        }
        else {
            // A missing user is reported by this exception, never by returning null, so callers
            // such as isUserExist see an exception rather than null.
            throw new UserNotExistException(name);
        }
    }

    /**
     * Query filtered number of users from the storage.
     * 
     * @param filter
     *            a user filter expresses search condition
     * @return the filtered number of users
     */
    @Override
    public int getUserCount(Filter filter) {
        // The filter is checked but not changed here; it goes straight to "User.Count".
        SecurityFactory.getInstance().getValidator().checkFilter(filter);

        // Whatever object the count statement returns is converted through its string form. For
        // example, a Long 42 gives "42", which parses to 42.
        String count = SecurityFactory.getInstance().getDao().queryForObject("User.Count", filter).toString();
        return Integer.parseInt(count);
    }

    /**
     * Query some user from the storage.
     * 
     * The sort condition may be a single sort key or null:
     * <ul>
     * <li>single sort key: contains only one key in the sort condition object
     * <li>null: If the sort condition object is null or empty, the order is
     * passed as "NotSet".
     * </ul>
     * 
     * @param filter
     *            a user filter expresses search condition
     * @param offset
     *            the offset of returned list
     * @param limit
     *            the length limit of returned list
     * @param sort
     *            a user sort condition object expresses sort condition
     * @return query the filterd result with select sort condition
     */
    @Override
    public List getUsers(Filter filter, int offset, int limit, SortCondition sort) {
        // Both checks run before the null filter is replaced below, so the validator may receive a
        // null filter.
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        SecurityFactory.getInstance().getValidator().checkSort(sort);

        if (filter == null) {
            // A new Filter is created so the order keys below have somewhere to go.
            filter = new Filter();
        }

        // The security manager uses single sort key
        if (sort != null && sort.size() > 0) {
            // Only the single key and value from the SortCondition are used; they are written into
            // the caller's filter object, which changes it for later use.
            filter.put("OrderKey", sort.getSortKey());
            filter.put("OrderValue", sort.getSortValue());
        }
        else {
            // "NotSet" in both entries tells "User.QueryList" that no ordering was requested.
            filter.put("OrderKey", "NotSet");
            filter.put("OrderValue", "NotSet");
        }
        // offset and limit go to the DAO unchanged; this method does not check their range.
        return SecurityFactory.getInstance().getDao().queryForList("User.QueryList", filter, offset, limit);

    }

    /**
     * Return true if the user's password is correct.
     * 
     * @param name
     *            user identification
     * @param password
     *            user password
     */
    @Override
    public boolean isPasswordCorrect(String name, String password) {
        // Any exception, including a missing user, a validation error or a hashing failure, gives
        // false instead of being thrown.
        try {
            User user = getUser(name);
            // The candidate password is hashed with the same shared digest used when it was
            // stored, and the result is compared as a lowercase hex string.
            String payCode = this.codedPassword(password);
            if (payCode.equals(user.getCodedPassword()))
            {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Return true if the user's password is expired.
     * 
     * @param name
     *            user identification
     */
    @Override
    public boolean isPasswordExpired(String name) {
        try {
            // The user is looked up through the manager returned by SecurityFactory, which may be
            // a different instance from this one.
            User user = SecurityFactory.getInstance().getUserManager().getUser(name);
            String pwdExpireDate = user.getPwdExpireDate();
            Calendar currentDate = Calendar.getInstance();
            Date nowTime = currentDate.getTime();

            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);
            // The stored string must match GlobalConfig.DATE_TIME_PATTERN. A null, blank or
            // differently formatted value throws, and the catch below treats that as expired.
            Date pwdExpireDateTime = time.parse(pwdExpireDate);
            // The password counts as expired once the expiry instant is equal to or earlier than
            // now; only a strictly later expiry counts as still valid.
            if (pwdExpireDateTime.after(nowTime)) {
                return false;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            // Any failure, including a missing user, reports the password as expired, so the
            // outcome is a refusal rather than access.
            return true;
        }
    }

    /**
     * Return true if the user exists.
     * 
     * @param name
     *            user identification
     */
    @Override
    public boolean isUserExist(String name) {
        try {
            User user = getUser(name);
            // getUser throws instead of returning null, so in practice the catch decides the false
            // case.
            if (user == null) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            // Any exception, including a name that fails validation or a DAO error, is reported as
            // "does not exist".
            return false;
        }

    }

    /**
     * Return true if the user is expired.
     * 
     * @param name
     *            user identification
     */
    @Override
    public boolean isUserExpired(String name) {
        try {
            User user = SecurityFactory.getInstance().getUserManager().getUser(name);
            // This follows the same rules as isPasswordExpired, applied to the account expiry
            // date.
            String expireDate = user.getExpireDate();
            Calendar currentDate = Calendar.getInstance();
            Date nowTime = currentDate.getTime();

            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);

            Date expireDateTime = time.parse(expireDate);
            // An expiry equal to the current instant already counts as expired.
            if (expireDateTime.after(nowTime)) {
                return false;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            // A missing user or an unparsable date is treated as expired.
            return true;
        }
    }

    /**
     * Return true if the user is valid.
     * 
     * @param name
     *            user identification
     */
    @Override
    public boolean isUserValid(String name) {
        try {
            User user = getUser(name);
            // Only the value 1 means valid; 0, any other number, a missing user or any lookup
            // failure all give false.
            if (user.getValid() != 1) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }

    }

    // Change this user's password.
    @Override
    public void updatePassword(String name, String password) {
        // The name and the new password are validated before any lookup, using the same rules as
        // createUser.
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USER_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkNameEx(password, USER_PASSWORD_DESC);

        // Existence is checked first and the user is then fetched again, so two queries run before
        // the update.
        if (isUserExist(name)) {
            // 更改用户口令加密操作
            User user = getUser(name);
            String codedPassword = this.codedPassword(password);
            user.setCodedPassword(codedPassword);
            // 用户口令修改时间
            Calendar currentDate = Calendar.getInstance();
            Date nowTime = currentDate.getTime();

            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);

            String pwdUpdateDate = time.format(nowTime);
            // Only the password stamps change here; updateDate is not touched by a password
            // change.
            user.setPwdUpdateDate(pwdUpdateDate);
            // 用户口令过期时间
            int days = SecurityFactory.getInstance().getConfigManager().getUserPasswordExpireDateInterval();
            currentDate.add(Calendar.DATE, days);
            Date pwdExpireDateTime = currentDate.getTime();
            String pwdExpireDate = time.format(pwdExpireDateTime);
            user.setPwdExpireDate(pwdExpireDate);
            // The same "User.Update" statement as updateUser is used, with the record that was
            // read back.
            SecurityFactory.getInstance().getDao().update("User.Update", user);
        }
        else {
            throw new UserNotExistException(name);
        }
    }

    /**
     * Modify this user.
     * 
     * @param user
     *            the user to be update<br>
     * @exception UserNotExistException
     *                if the user still not exist
     */
    @Override
    public User updateUser(User user) {
        // The name itself is not validated here, only the other fields; the name is used as the
        // key for the existence check.
        checkUpdateInput(user);

        if (isUserExist(user.getName())) {
            // param is the caller's object, so the new updateDate is also set on the caller's
            // User.
            User param = user;

            // createDate is not set here, so whatever the caller's object holds for it goes to
            // "User.Update".
            Date nowTime = new Date();

            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);

            String updateDate = time.format(nowTime);
            param.setUpdateDate(updateDate);

            // 用户到期时间
            if (!("").equals(user.getExpireDate()) && user.getExpireDate() != null) {
                // Because param is the same object as user, non-blank expiry strings stay as
                // given, and blank or null ones are also passed on unchanged to "User.Update".
                // What the statement stores for them is decided by the mapping.
                param.setExpireDate(user.getExpireDate());
            }
            // 用户口令过期时间
            if (!("").equals(user.getPwdExpireDate()) && user.getPwdExpireDate() != null) {
                param.setPwdExpireDate(user.getPwdExpireDate());
            }
            // The object is updated as the caller supplied it, with any coded password it carries.
            // updatePassword is the method here that sets a new password hash.
            SecurityFactory.getInstance().getDao().update("User.Update", param);
            // The stored record is read back, so the result shows what "User.Update" actually
            // wrote.
            return getUser(user.getName());
        }
        else {
            // Unknown users are rejected only after the field checks have passed.
            throw new UserNotExistException(user.getName());
        }

    }

}
