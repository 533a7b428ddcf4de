/*
 * Adapts password checking to Spring Security's PasswordEncoder by passing the stored value and
 * the raw text to the platform user manager's checkIdentity, which counts as a match when its
 * status is above zero. encode returns the text unchanged, and upgradeEncoding never asks for
 * re-encoding.
 */
package com.renrirex.iplat4j.core.security.password;

import com.renrirex.iplat4j.core.security.base.SecurityFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * UnifiedAuth密码加密实现类
 */
public class UacPasswordEncoder implements PasswordEncoder {
    public static final Logger logger = LogManager.getLogger(UacPasswordEncoder.class);

    @Override
    public String encode(CharSequence rawPassword) {
        return rawPassword.toString();
    }

    @Override
    public boolean matches(CharSequence rawPassword, String encodedPassword) {
        return SecurityFactory.getUserManager().checkIdentity(encodedPassword, rawPassword.toString()).getStatus() > 0;
    }

    @Override
    public boolean upgradeEncoding(String encodedPassword) {
        return false;
    }
}
