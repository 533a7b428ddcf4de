/*
 * Looks up users and checks their passwords by calling remote services through XServiceManager,
 * then turns the returned status codes into Spring Security exceptions. getUser sends a login name
 * to the configured user service and copies the returned result block into a User. checkIdentity
 * sends the login name and password to the configured validation service and hands back the reply
 * on success. When a password has expired, checkIdentity first changes the application-wide
 * ExceptionMappingAuthenticationFailureHandler bean so the expiry exception redirects to a page
 * carrying the login name, and only then throws.
 */
package com.renrirex.iplat4j.core.security.user;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.security.base.SecurityFactory;
import com.renrirex.iplat4j.core.security.base.UserNotExistException;
import com.renrirex.iplat4j.core.security.config.SecurityServiceConfigManager;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.ExceptionMappingAuthenticationFailureHandler;

/**
 * Holds no instance state, so one instance can serve every lookup. Each result depends only on the
 * service reply for the given name.
 */
public class UserManagerRestImpl implements IUserManager {

    private static final String USER_NAME_DESC = "用户标识";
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
    public static final Logger logger = LoggerFactory.getLogger(UserManagerRestImpl.class);

    private static MessageDigest digest = null;

    private static final String encodeHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            if (((int) bytes[i] & 0xff) < 0x10) {
                buf.append("0");
            }
            buf.append(Long.toString((int) bytes[i] & 0xff, 16));
        }
        return buf.toString();
    }

    /**
     * Makes a value fit to place in a URL query string using UTF-8 form encoding. For example, "li
     * si&x" becomes "li+si%26x". A null value first becomes the text "null" through
     * String.valueOf, so it encodes as "null" and does not throw.
     */
    private static String encodeQueryParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only turns the
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private void checkInput(User user) {
        SecurityFactory.getValidator().checkNameEx(user.getName(), USER_NAME_DESC);
        checkUpdateInput(user);
    }

    private void checkUpdateInput(User user) {
        SecurityFactory.getValidator().checkNameEx(user.getDisplayName(), USER_DISPLAY_NAME_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getDesc(), USER_DESC_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getLastName(), USER_LAST_NAME_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getFirstName(), USER_FIRST_NAME_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getMiddleName(), USER_MIDDLE_NAME_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getNickName(), USER_NICK_NAME_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getTitle(), USER_TITLE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getInitials(), USER_INITIALS_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getFullName(), USER_FULL_NAME_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getProf(), USER_PROF_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getPosition(), USER_POSITION_DESC);
        SecurityFactory.getValidator().checkDeptEx(user.getDept(), USER_DEPT_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getAccount(), USER_ACCOUNT_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getIDNumber(), USER_ID_NUMBER_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getWorkNumber(), USER_WORK_NUMBER_DESC);
        SecurityFactory.getValidator().checkGenderEx(user.getGender(), USER_GENDER_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getBirthday(), USER_BIRTHDAY_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getCountry(), USER_COUNTRY_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getProvince(), USER_PROVINCE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getCity(), USER_CITY_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getStreet(), USER_STREET_DESC);
        SecurityFactory.getValidator().checkAddrEx(user.getAddr(), USER_ADDR_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getHomeAddr(), USER_HOME_ADDR_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getOfficeAddr(), USER_OFFICE_ADDR_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getBusinessAddr(), USER_BUSINESS_ADDR_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getOtherAddr(), USER_OTHER_ADDR_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getPostalCode(), USER_POSTAL_CODE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getPostBox(), USER_POST_BOX_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getWebSite(), USER_WEB_SITE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getEmail(), USER_EMAIL_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getIM(), USER_IM_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getDomain(), USER_DOMAIN_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getMainPhone(), USER_MAIN_PHONE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getHomePhone(), USER_HOME_PHONE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getMobilePhone(), USER_MOBILE_PHONE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getOfficePhone(), USER_OFFICE_PHONE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getBusinessPhone(), USER_BUSINESS_PHONE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getOtherPhone(), USER_OTHER_PHONE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getFax(), USER_FAX_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getUserType(), USER_USER_TYPE_DESC);
        SecurityFactory.getValidator().checkCodeEx(user.getUserCode(), USER_USER_CODE_DESC);
        SecurityFactory.getValidator().checkCodeEx(user.getOrgCode(), USER_ORG_CODE_DESC);
        SecurityFactory.getValidator().checkDateEx(user.getExpireDate(), USER_EXPIRE_DATE);
        SecurityFactory.getValidator().checkDateEx(user.getPwdExpireDate(), USER_PWD_EXPIRE_DATE);
        SecurityFactory.getValidator().checkIndexEx(user.getIndex(), USER_INDEX_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getAttribute(), USER_ATTRIBUTE_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getProperty(), USER_PROPERTY_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getExt1(), USER_EXT1_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getExt2(), USER_EXT2_DESC);
        SecurityFactory.getValidator().checkDescEx(user.getExt3(), USER_EXT3_DESC);
    }

    /**
     * Fetches a user record by login name. A positive status means the service found the user; any
     * status of zero or below is reported as UserNotExistException carrying the service's own
     * message. A user whose lock flag is set is refused with DisabledException even though the
     * record was found, so callers never receive a locked User.
     */
    @Override
    public User getUser(String name) {
        EiInfo eiInfo = new EiInfo();
        // The service id is read from SecurityServiceConfigManager on every call, so a change in
        // that configuration takes effect on the next lookup.
        eiInfo.set(EiConstant.serviceId, SecurityServiceConfigManager.getUserService());
        logger.info("UserManager.getUser loginName " + name);
        eiInfo.set("loginName", name);
        EiInfo outInfo = XServiceManager.call(eiInfo);
        if (outInfo.getStatus() > 0) {
            Map<String, String> userMap = outInfo.getMap(EiConstant.resultBlock);
            logger.info("UserManager.getUser userMap " + userMap);
            User user = new User();
            // Copies every key and value of the result block into the User unchanged. The User's
            // getters, including getIsLocked below, therefore see only what the service returned.
            userMap.forEach((k, v) -> user.put(k, v));
            // This check must run after the copy, because the lock flag comes from the service
            // data just loaded.
            if (user.getIsLocked()) {
                throw new DisabledException("用户名[" + name + "]被锁定！");
            }
            return user;
        } else {
            throw new UserNotExistException(outInfo.getMsg());
        }
    }

    /**
     * Validates a user's password against the remote validation service. A positive status returns
     * the service's reply itself, so callers read any extra result data from that EiInfo. Every
     * other status ends in an exception, and the exception's type tells the caller why the check
     * failed.
     */
    @Override
    public EiInfo checkIdentity(String userName, String credential) {
        EiInfo eiInfo = new EiInfo();
        eiInfo.set(EiConstant.serviceId, SecurityServiceConfigManager.getValidateUserService());
        logger.info("UserManager.checkIdentity userName " + userName);
        eiInfo.set("loginName", userName);
        // The credential is sent as given under the "password" key; this method does no hashing or
        // encoding of it first. Only the user name is logged, never the credential.
        eiInfo.set("password", credential);
        EiInfo outInfo = XServiceManager.call(eiInfo);
        // The service message is logged before the status is examined, so both successful and
        // failed checks leave a trace.
        logger.info("UacPasswordEncoder.isPasswordValid outInfo.getMsg " + outInfo.getMsg());
        if (outInfo.getStatus() > 0) {
            return outInfo;

        } else {
            /**定义UAC服务返回状态
             *  用户密码正确 >0
             *  用户密码错误 -1  BadCredentialsException
             *  用户被锁定  -2  DisabledException
             *  用户名不存在 -3  UsernameNotFoundException
             *  密码已经过期-4  CredentialsExpiredException
             *  其他            AuthenticationServiceException
             */
            switch (outInfo.getStatus()) {
                // For an expired password, the code changes the failure handler before throwing.
                // This way, when Spring Security handles the CredentialsExpiredException, it
                // already redirects to a URL built for this user.
                case -4:
                    // Both casts assume the platform context is a ConfigurableApplicationContext
                    // backed by a DefaultListableBeanFactory; any other kind fails here with
                    // ClassCastException.
                    ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) PlatApplicationContext.getApplicationContext();
                    DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) applicationContext.getBeanFactory();
                    // Looks the handler up by type, so exactly one bean of that type must exist in
                    // the context. With none, or with several, getBean throws instead of returning
                    // a handler.
                    ExceptionMappingAuthenticationFailureHandler failureHandler = beanFactory.getBean(ExceptionMappingAuthenticationFailureHandler.class);
                    Map<String, String> failureUrlMap = new HashMap<>();
                    // The login name is encoded so that spaces or "&" cannot break the query. For
                    // example, a user "li si" gets redirected to "/web/XS0104?loginName=li+si".
                    failureUrlMap.put(CredentialsExpiredException.class.getName(), "/web/XS0104?loginName=" + encodeQueryParam(userName));
                    // Passes the handler a map holding only this one entry. Because the handler is
                    // a shared bean, the mapping set here is the one seen by the next failure
                    // handled anywhere in the application.
                    failureHandler.setExceptionMappings(failureUrlMap);
                    // Thrown only after the handler has been changed, so the redirect is already
                    // in place when the exception reaches it.
                    throw new CredentialsExpiredException(outInfo.getMsg());
                case -2:
                    throw new DisabledException(outInfo.getMsg());
                case -3:
                    throw new UsernameNotFoundException(outInfo.getMsg());
                case -1:
                    throw new BadCredentialsException(outInfo.getMsg());
                // Any status that is neither positive nor one of -1 to -4, such as 0 or -5, ends
                // up here as AuthenticationServiceException with the service message.
                default:
                    throw new AuthenticationServiceException(outInfo.getMsg());
            }
        }
    }

    @Override
    public boolean isSystemAdmin(String user) {
        return false;
    }

    @Override
    public boolean isProjectAdmin(String user) {
        return false;
    }
}
