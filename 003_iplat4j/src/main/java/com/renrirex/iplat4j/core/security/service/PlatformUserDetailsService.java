/*
 * Builds Spring Security UserDetails for a login name from the platform user manager. A missing
 * user ends as UsernameNotFoundException, whether getUser returns null or reports
 * UserNotExistException. Any other failure, including an expiry date that does not parse, is
 * wrapped in PlatException. The valid flag and the expire date decide the enabled, non-locked and
 * non-expired flags, and every user gets the single configured role.
 */
package com.renrirex.iplat4j.core.security.service;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.security.base.SecurityFactory;
import com.renrirex.iplat4j.core.security.base.UserNotExistException;
import com.renrirex.iplat4j.core.security.user.IUserManager;
import com.renrirex.iplat4j.core.security.user.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.util.StringUtils;

/**
 * spring-security用户信息查询实现类
 */
public class PlatformUserDetailsService implements UserDetailsService {

    /**
     * Authority name given to every loaded user; setRole replaces this default.
     */
    private String role = "ROLE_VERIFIED";

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public UserDetails loadUserByUsername(String user_name) throws UsernameNotFoundException {
        try {
            IUserManager userManager = SecurityFactory.getUserManager();

            // 调用IUserManager接口方法进行查询
            User user = userManager.getUser(user_name);
            if (user == null) {
                throw new UsernameNotFoundException("找不到这个用户");
            }
            // 用户验证通过之后，给该用户做一个标识
            SimpleGrantedAuthority authority = new SimpleGrantedAuthority(role);
            Collection<GrantedAuthority> authorities = new ArrayList<>();
            authorities.add(authority);

            // 用户有效性标识:1为有效,其它为失效
            boolean enable = (user.getValid() == 1);
            // 用户过期日期已过则账号过期
            boolean accountNonExpired = true;
            String expireDate = user.getExpireDate();
            // A null or blank expiry date leaves the account non-expired. A time one second before
            // now makes after() false and the account expired, and the exact current instant also
            // counts as expired.
            if (expireDate != null && StringUtils.hasText(expireDate)) {
                Calendar currentDate = Calendar.getInstance();
                Date nowTime = currentDate.getTime();
                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date expireDateTime = time.parse(expireDate);
                accountNonExpired = expireDateTime.after(nowTime);
            }

            // 密码始终视为未过期
            boolean credentialsNonExpired = true;
            // 封装为spring-security的UserDetails
            return new org.springframework.security.core.userdetails.User(user_name, user_name, enable, accountNonExpired, credentialsNonExpired,
                    enable, authorities);
        } catch (UserNotExistException unee) {
            throw new UsernameNotFoundException(unee.getMessage(), unee);
        } catch (UsernameNotFoundException unfe) {
            // Rethrown as is, so the generic catch below does not wrap it in PlatException.
            throw unfe;
        } catch (Exception e) {
            throw new PlatException(e);
        }
    }

}
