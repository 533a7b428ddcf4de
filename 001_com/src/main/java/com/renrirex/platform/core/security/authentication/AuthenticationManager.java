/*
 * Issues, looks up, refreshes, counts and deletes authentication tokens, each keyed by a random
 * ticket and stored through the DAO obtained from SecurityFactory. The createToken overloads check
 * the user's state with the user manager, and the password when one is given. They copy a fixed
 * set of login properties into a new token and hand it to create, which picks an unused ticket
 * under a class-wide lock, stamps the creation and last-active times and inserts the token. A
 * token counts as expired once its last-active time falls before now minus
 * GlobalConfig.getTokenExpiredTime() seconds. refreshToken moves that time to now, and the query
 * and removal methods turn the same cutoff into filter entries for the DAO statements.
 */
package com.renrirex.platform.core.security.authentication;

import com.renrirex.platform.core.security.base.AuthenTokenIsExpiredException;
import com.renrirex.platform.core.security.base.AuthenTokenNotExistException;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.GlobalConfig;
import com.renrirex.platform.core.security.base.InvalidArgsException;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.base.UserExpiredException;
import com.renrirex.platform.core.security.base.UserInvalidException;
import com.renrirex.platform.core.security.base.UserNotExistException;
import com.renrirex.platform.core.security.base.UserPasswordIncorrectException;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 授权管理类
 * </p>
 * <p>
 * Description: 授权管理类，主要负责以下几个事件:
 * <ol>
 * <li>用户首次登陆，合法性验证并返回相应的身份票据;</li>
 * <li>用户身份的动态鉴别；</li>
 * <li>在用户登出、超时的情况下销毁身份票据；</li>
 * </ol>
 * </p>
 */
public class AuthenticationManager implements IAuthenticationManager {

    /**
     * 检查User的状态 状态正常不返回任何值，否则抛出相应的异常。
     * 
     * @param userName : String 用户标识
     * @param properties : Map 多登陆点信息
     */
    private void checkUser(String userName, Map properties) {
        // The null check comes first so the user manager is never asked about a null name. The
        // checks then run in the order existence, validity, expiry, so a user that fails several
        // of them reports only the first failure.
        if (userName == null) {
            throw new InvalidArgsException(userName, "用户标识");
        }
        if (!SecurityFactory.getInstance().getUserManager().isUserExist(userName)) {
            throw new UserNotExistException(userName);
        }
        if (!SecurityFactory.getInstance().getUserManager().isUserValid(userName)) {
            throw new UserInvalidException(userName);
        }
        if (SecurityFactory.getInstance().getUserManager().isUserExpired(userName)) {
            throw new UserExpiredException(userName);
        }
    }

    /**
     * 生成随机字符串
     * 
     * @param strlength :
     *            长度
     * @return String:
     */
    private static String randomstring(int strlength) {
        // Each character is drawn independently from the table below, so tickets can repeat;
        // create guards against collisions by checking the store.
        SecureRandom rnd = new SecureRandom();
        char[] randBuffer = new char[strlength];
        // Digits appear twice in this table, so each digit is drawn about twice as often as any
        // single letter.
        char[] numbersAndLetters = ("0123456789"
                + "abcdefghijklmnopqrstuvwxyz" + "0123456789"
                + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = numbersAndLetters[rnd.nextInt(71)];
        }
        return new String(randBuffer);
    }
	/**
	 * Static lock shared by every instance, so ticket selection and insertion are serialized
	 * across all managers in this JVM.
	 */
	private static Object lockThis=new Object();
    /**
     * Holding the lock across the existence check and the insert keeps two concurrent callers in
     * this JVM from both claiming the same unused ticket. The result is read back from the DAO, so
     * it reflects what was actually stored rather than the object passed in.
     */
    private AuthenToken create(AuthenToken token) {
    		synchronized(AuthenticationManager.lockThis){
        // 1.生成授权令牌
        String ticket = randomstring(10);

        // containsTicket turns any lookup failure into false, so this loop stops at the first
        // ticket the lookup cannot find.
        while (containsTicket(ticket)) {
            ticket = randomstring(10);
        }
        
        token.setTicket(ticket); // 设置授权令牌

        // 2.生成其他相关属性
        token.setUserName(token.getUserName());
        // Creation and last-active time get the same formatted string, so a new token's expiry
        // window starts at its creation.
        Calendar currentDate = Calendar.getInstance();
		Date nowTime = currentDate.getTime();
		SimpleDateFormat time = new SimpleDateFormat(
                GlobalConfig.DATE_TIME_PATTERN);
		String createDate = time.format(nowTime);
        token.setCreateTime(createDate);
        token.setLastActiveTime(createDate);

        // 3.将授权令牌保存到数据库中去
        SecurityFactory.getInstance().getDao().insert("AuthenToken.Insert",
                token);
        // getToken throws AuthenTokenNotExistException if the inserted row cannot be found again
        // by its ticket.
        return getToken(ticket);
    		}
    }

    /**
     * @see IAuthenticationManager#containsTicket(String)
     */
    @Override
    public boolean containsTicket(String ticket) {
        // getToken never returns null because it throws when the ticket is missing. The false
        // result therefore comes from the catch, which also maps validator rejections and DAO
        // errors to false.
        try {
            if(getToken(ticket) == null)
                return false;
            else
                return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * @see IAuthenticationManager#containsUser(String)
     */
    @Override
    public boolean containsUser(String userName) {
        try {
            // An invalid name makes checkNameEx throw, which the catch turns into false, so
            // callers cannot tell a bad name from a user without tokens.
            SecurityFactory.getInstance().getValidator().checkNameEx(userName,
                    "用户标识");
            Filter filter = new Filter();
            filter.put("UserName_EQ", userName);
            // Counts tokens whose UserName equals the given name; any count of one or more means
            // the user holds a token.
            if (getTokenCount(filter) <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 构建一个平台可识别的AuthenToken对象，该对象包括以下信息：
     * <ol>
     * <li>Ticket，简单的授权令牌；</li>
     * <li>UserName，用户标识，该标识为唯一标识；</li>
     * <li>LastActiveTime，用户上次活动的时间；</li>
     * <li>CreateTime，用户票据第一次创建的时间；</li>
     * <li>Location,终端号</li>
     * <li>Role,角色名</li>
     * <li>Target,当前登录的地址</li>
     * <li>AppName,登录的应用程序名，此字段主要用来区分不同的登陆点。</li>
     * <li>Time，登陆业务平台的时间。</li>
     * <li>Sign，用户登陆业务平台的签名。</li>
     * </ol>
     * 
     * @param userName : String 用户标识
     * @param userPassword : String 用户口令
     * @param properties : Map 附加属性
     * @return AuthenToken 认证对象。平台会从properties获取相应的属性，并将其作为一个属性放入到Token对象中去。
     */
    @Override
    public AuthenToken createToken(String userName, String userPassword,
            Map properties) {

        // 1.验证用户名和口令是否有效
        checkUser(userName, properties);
        // The password is checked only after checkUser passes, so a wrong password for an invalid
        // or expired user reports the user-state exception instead.
        if (userPassword == null) {
            throw new InvalidArgsException(userPassword, "用户口令");
        }
        if (!SecurityFactory.getInstance().getUserManager().isPasswordCorrect(
                userName, userPassword)) {
            throw new UserPasswordIncorrectException(userName, userPassword);
        }

        // 2.对用户属性进行一个统一的封装
        AuthenToken token = new AuthenToken();
        // Only the six KEY_ entries are copied, and all other entries are ignored. properties must
        // be non-null because putProToToken calls containsKey on it.
        putAllProToToken(properties, token);
        token.setUserName(userName);

        return create(token);
    }

    /**
     * 通过授权令牌获取相应的AuthenToken对象。
     * 
     * @param ticket :
     *            String 授权令牌号
     * @return AuthenToken 相应的AuthenToken对象
     */
    @Override
    public AuthenToken getToken(String ticket) {

        // 1.判断ticket是否合法
        SecurityFactory.getInstance().getValidator()
                .checkValueEx(ticket, "身份票据");

        // The query parameter is a token carrying only the ticket.
        AuthenToken param = new AuthenToken();
        param.setTicket(ticket);
        AuthenToken token = (AuthenToken) SecurityFactory.getInstance()
                .getDao().queryForObject("AuthenToken.Query", param);

        // 2.判断是否存在
        if (token != null) {
            return token;
        }
        // 3.若ticket不存在则抛出AuthenTokenNotExistException
        throw new AuthenTokenNotExistException(ticket);
    }

    /**
     * @see IAuthenticationManager#createToken(String, String)
     */
    @Override
    public AuthenToken createToken(String userName, String userPassword) {
        // An empty map means putProToToken finds none of its keys, so the token carries no
        // optional properties.
        Map properties = new HashMap();
        return createToken(userName, userPassword, properties);
    }

    /**
     * @see IAuthenticationManager#createToken(String)
     */
    @Override
    public AuthenToken createToken(String userName) {
        Map properties = new HashMap();
        // Delegates to the overload without a password, so no password check is made on this path.
        return createToken(userName, properties);
    }

    /**
     * @see IAuthenticationManager#createToken(String, Map)
     */
    @Override
    public AuthenToken createToken(String userName, Map properties) {

        // 1.验证用户状态是否有效
        checkUser(userName, properties);
        // 2.对用户属性进行一个统一的封装
        AuthenToken token = new AuthenToken();
        // Only the user state is checked on this path; no password is required.
        putAllProToToken(properties, token);
        token.setUserName(userName);
        return create(token);
    }

    /**
     * 将properties中的相应属性置入到AuthenToken属性值映射表中去
     * 
     * @param properties : Map 源数据
     * @param token : AuthenToken 目标AuthenToken对象
     */
    private void putAllProToToken(Map properties, AuthenToken token) {

        // 将properties相应的属性放入到AuthenToken对象中去
        putProToToken(properties, token, KEY_LOCATION);
        putProToToken(properties, token, KEY_ROLE);
        putProToToken(properties, token, KEY_TARGET);
        putProToToken(properties, token, KEY_APP_NAME);
        putProToToken(properties, token, KEY_TIME);
        putProToToken(properties, token, KEY_SIGN);
    }

    /**
     * 将properties中key对应的值放入到token对象中
     * 
     * @param properties : Map 源属性表
     * @param token : AuthenToken 目标对象
     * @param key : String 属性key
     */
    private void putProToToken(Map properties, AuthenToken token, String key) {
        // A missing key leaves the token untouched, while a key present with a null value is still
        // put.
        if (properties.containsKey(key)) {
            token.put(key, properties.get(key));
        }
    }

    /**
     * @see IAuthenticationManager#getNotExpiredTokenCount(Filter)
     */
    @Override
    public int getNotExpiredTokenCount(Filter filter) {
        // checkFilter runs before the null replacement, so it sees the caller's original argument.
        SecurityFactory.getInstance().getValidator().checkFilter(filter);

        if (filter == null) {
            filter = new Filter();
        }

        // Cutoff is now minus the expiry time. With an expiry of 1800 seconds at 10:30:00, the
        // cutoff is 10:00:00, and only tokens with LastActiveTime greater than that are counted.
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat time = new SimpleDateFormat(
                GlobalConfig.DATE_TIME_PATTERN);
        currentDate.add(Calendar.SECOND, 0
                - GlobalConfig.getTokenExpiredTime());
		Date lastActiveTimeDate = currentDate.getTime();
		String lastActiveTime = time.format(lastActiveTimeDate);
        // This entry is written into the caller's filter object, so reusing that filter afterwards
        // carries the cutoff along.
        filter.put("LastActiveTime_GT", lastActiveTime);

        String count = SecurityFactory.getInstance().getDao().queryForObject(
                "AuthenToken.Count", filter).toString();
        // The DAO returns the count as an Object, which is converted through toString and
        // parseInt.
        return Integer.parseInt(count);
    }

    /**
     * @see IAuthenticationManager#getNotExpiredTokens(Filter, int,
     *          int, SortCondition)
     */
    @Override
    public List getNotExpiredTokens(Filter filter, int offset, int limit,
            SortCondition sort) {

        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        SecurityFactory.getInstance().getValidator().checkSort(sort);

        if (filter == null) {
            filter = new Filter();
        }

        // Either the real sort key and value or the "NotSet" placeholders are put, so the
        // QueryList statement always receives both OrderKey and OrderValue.
        if ((sort != null) && (sort.size() > 0)) {
            filter.put("OrderKey", sort.getSortKey());
            filter.put("OrderValue", sort.getSortValue());
        } else {// 不排序
            filter.put("OrderKey", "NotSet");
            filter.put("OrderValue", "NotSet");
        }
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat time = new SimpleDateFormat(
                GlobalConfig.DATE_TIME_PATTERN);
        currentDate.add(Calendar.SECOND, 0
                - GlobalConfig.getTokenExpiredTime());
		Date lastActiveTimeDate = currentDate.getTime();
		String lastActiveTime = time.format(lastActiveTimeDate);
        // Same cutoff as getNotExpiredTokenCount, which makes the listed tokens the ones that
        // count would include.
        filter.put("LastActiveTime_GT", lastActiveTime);
        return SecurityFactory.getInstance().getDao().queryForList(
                                		"AuthenToken.QueryList", filter, offset, limit);
    }

    /**
     * @see IAuthenticationManager#getTokenCount(Filter)
     */
    @Override
    public int getTokenCount(Filter filter) {
        // Unlike the list methods, a null filter is not replaced here and is passed to the DAO as
        // given.
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        String count = SecurityFactory.getInstance().getDao().queryForObject(
                "AuthenToken.Count", filter).toString();
        return Integer.parseInt(count);
    }

    /**
     * @see IAuthenticationManager#getTokens(Filter, int, int,
     *          SortCondition)
     */
    @Override
    public List getTokens(Filter filter, int offset, int limit,
            SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        SecurityFactory.getInstance().getValidator().checkSort(sort);

        if (filter == null) {
            filter = new Filter();
        }

        if ((sort != null) && (sort.size() > 0)) {
            filter.put("OrderKey", sort.getSortKey());
            filter.put("OrderValue", sort.getSortValue());
        } else {// 不排序
            filter.put("OrderKey", "NotSet");
            filter.put("OrderValue", "NotSet");
        }

        return SecurityFactory.getInstance().getDao().queryForList(
                                		"AuthenToken.QueryList", filter, offset, limit);
    }

    /**
     * @see IAuthenticationManager#isTokenExpired(AuthenToken)
     */
    @Override
    public boolean isTokenExpired(AuthenToken token) {
        // A null token is reported as expired rather than causing an exception.
        if (token == null) {
            return true;
        }
        return isTokenExpired(token.getTicket());
    }

    /**
     * @see IAuthenticationManager#isTokenExpired(String)
     */
    @Override
    public boolean isTokenExpired(String ticket) {
        if (ticket == null) {
            return true;
        }
        // An unknown ticket counts as expired instead of throwing.
        if (!containsTicket(ticket)) {
            return true;
        }

        try {
            String lastActiveTime = getToken(ticket).getLastActiveTime();
            Calendar currentDate = Calendar.getInstance();

            SimpleDateFormat time = new SimpleDateFormat(
                    GlobalConfig.DATE_TIME_PATTERN);
            // Example: last active at 10:00:00, an expiry of 1800 seconds and a current time of
            // 10:31:00 give a cutoff of 10:01:00. 10:00:00 is before that, so the token is
            // expired.
            Date lastActiveTimeDate = time.parse(lastActiveTime);
            currentDate.add(Calendar.SECOND, 0
                    - GlobalConfig.getTokenExpiredTime());

            Date validDate = currentDate.getTime();
            return lastActiveTimeDate.before(validDate);
        } catch (Exception e) {
            // A last-active string that does not parse, or any lookup failure, is treated as
            // expired.
            return true;
        }
    }

    /**
     * @see IAuthenticationManager#refreshToken(AuthenToken)
     */
    @Override
    public AuthenToken refreshToken(AuthenToken token) {
        // Concatenating with an empty string gives the text "null" as the reported argument.
        if (token == null) {
            throw new InvalidArgsException(token + "", "身份票据");
        }

        return refreshToken(token.getTicket());
    }

    /**
     * @see IAuthenticationManager#refreshToken(String)
     */
    @Override
    public AuthenToken refreshToken(String ticket) {
        if (ticket == null) {
            throw new InvalidArgsException(ticket, "身份票据");
        }
        // Existence is checked before expiry so callers get distinct exceptions. An already
        // expired token cannot be revived by refreshing it.
        if (!containsTicket(ticket)) {
            throw new AuthenTokenNotExistException(ticket);
        }
        if (isTokenExpired(getToken(ticket))) {
            throw new AuthenTokenIsExpiredException(ticket);
        }
        Calendar currentDate = Calendar.getInstance();
		Date nowTime = currentDate.getTime();
		SimpleDateFormat time = new SimpleDateFormat(
				GlobalConfig.DATE_TIME_PATTERN);
		String now = time.format(nowTime);
        // setLastActiveTime checks existence again and validates the formatted time before
        // updating.
        setLastActiveTime(ticket, now);

        // Reads the token back so the returned object carries the updated last-active time.
        return getToken(ticket);
    }

    /**
     * @see IAuthenticationManager#removeAllTokens()
     */
    @Override
    public void removeAllTokens() {
        // The Delete statement receives a null parameter here, whereas removeToken and
        // removeTokenByUser pass a token as the condition.
        SecurityFactory.getInstance().getDao().delete(
                "AuthenToken.Delete", null);
    }

    /**
     * 移除过期的授权票据。
     * <p>
     * 据票据上次活动时间的距离加以判断，在有超时设置的情况下
     * </p>
     */
    @Override
    public void removeExpiredToken() {

        // The cutoff is computed as in the query methods, but it is stored under the key
        // "LastActiveTime" rather than "LastActiveTime_GT", and DeleteWithCondition decides how
        // that entry is applied.
        Filter filter = new Filter();
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat time = new SimpleDateFormat(
                GlobalConfig.DATE_TIME_PATTERN);
        currentDate.add(Calendar.SECOND, 0
                - GlobalConfig.getTokenExpiredTime());
		Date lastActiveTimeDate = currentDate.getTime();
		String lastActiveTime = time.format(lastActiveTimeDate);
        filter.put("LastActiveTime", lastActiveTime);
        removeTokens(filter);
    }

    /**
     * @see IAuthenticationManager#removeToken(AuthenToken)
     */
    @Override
    public void removeToken(AuthenToken token) {
        // Checks run from a null token, to a null ticket, to an unknown ticket, each with its own
        // exception.
        if (token == null) {
            throw new InvalidArgsException(token + "", "身份票据");
        }

        if (token.getTicket() == null) {
            throw new InvalidArgsException(token.getTicket(), "身份票据");
        }

        if (!containsTicket(token.getTicket())) {
            throw new AuthenTokenNotExistException(token.getTicket());
        }
        // Deletes using the whole token object as the statement parameter.
        SecurityFactory.getInstance().getDao().delete(
                "AuthenToken.Delete", token);
    }

    /**
     * @see IAuthenticationManager#removeToken(String)
     */
    @Override
    public void removeToken(String ticket) {
        if (ticket == null) {
            throw new InvalidArgsException(ticket, "身份票据");
        }

        if (!containsTicket(ticket)) {
            throw new AuthenTokenNotExistException(ticket);
        }

        // Loads the full stored token so the delete receives it. removeToken(AuthenToken) then
        // repeats the existence check.
        removeToken(getToken(ticket));
    }

    /**
     * @see IAuthenticationManager#removeTokenByUser(String)
     */
    @Override
    public void removeTokenByUser(String userName) {
        if (userName == null) {
            throw new InvalidArgsException(userName, "用户标识");
        }
        // The user must exist in the user manager, so a name unknown there throws even though only
        // tokens would be removed.
        if (!SecurityFactory.getInstance().getUserManager().isUserExist(userName)) {
            throw new UserNotExistException(userName);
        }

        // When containsUser is false, including when it swallowed an exception, nothing is deleted
        // and no error is raised.
        if (containsUser(userName)) {
            AuthenToken param = new AuthenToken();
            // The parameter token carries only the user name, so the Delete statement gets no
            // ticket for this call.
            param.setUserName(userName);
            SecurityFactory.getInstance().getDao().delete(
                    "AuthenToken.Delete", param);
        }
    }

    /**
     * @see IAuthenticationManager#removeTokens(Filter)
     */
    @Override
    public void removeTokens(Filter filter) {
        SecurityFactory.getInstance().getValidator().checkFilter(filter);

        if (filter == null) {
            filter = new Filter();
        }

        // Filter entries are copied into a token map because the DeleteWithCondition statement
        // takes an AuthenToken parameter.
        AuthenToken token = new AuthenToken();
        token.putAll(filter);
        SecurityFactory.getInstance().getDao().delete(
                                    "AuthenToken.DeleteWithCondition", token);
    }


    /**
     * 设置授权令牌的上次活动时间
     * 
     * @param ticket : String 授权令牌号
     * @param lastActiveTime : String 用户上次活动时间，符合GlobalConfig.DATE_TIME_PATTERN时间格式
     */
    @Override
    public void setLastActiveTime(String ticket, String lastActiveTime) {
        // Existence is checked before the date format, so an unknown ticket reports
        // AuthenTokenNotExistException even when the time string is also invalid.
        if (containsTicket(ticket)) {
            SecurityFactory.getInstance().getValidator().checkDateEx(
                    lastActiveTime, "用户上次活动时间");

            AuthenToken param = new AuthenToken();
            param.setTicket(ticket);
            // The update parameter carries only the ticket and the new last-active time.
            param.setLastActiveTime(lastActiveTime);
            // update db
            SecurityFactory.getInstance().getDao().update(
					"AuthenToken.Update", param);
        } else {
             throw new AuthenTokenNotExistException(ticket);
        }
    }


    /** 用户登陆业务平台的签名 */
    private static final String KEY_SIGN = "Sign";

    /** 记录用户登陆平台的时间 */
    private static final String KEY_TIME = "Time";

    /** 登录的应用程序名 */
    private static final String KEY_APP_NAME = "AppName";

    /** 目标属性，指用户登陆时的页面地址 */
    private static final String KEY_TARGET = "Target";

    /** 终端标识 */
    private static final String KEY_LOCATION = "Location";

    /** 角色名称 */
    private static final String KEY_ROLE = "Role";

}
