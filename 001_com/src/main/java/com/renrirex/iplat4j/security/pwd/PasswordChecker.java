/*
 * This runs every PasswordChecker bean in the Spring context against a user and password, and
 * gathers the descriptions of the checkers that fail.
 */
package com.renrirex.iplat4j.security.pwd;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PasswordChecker {
    // 安全检测
    public abstract boolean validatePassword(String user,String pwd);
    
    // 取检测项描述
    public abstract String getDesc();

    public static String[] checkPassword(String user, String pwd) {
        List errors = new ArrayList();
        Map map = SpringApplicationContext.getBeansOfType(PasswordChecker.class);
        for (Iterator iter = map.values().iterator(); iter.hasNext();) {
            PasswordChecker checker = (PasswordChecker) iter.next();
            boolean ok = checker.validatePassword(user,pwd);
            if(!ok){
                errors.add(checker.getDesc());
            }
        }
        // An empty array means all checks passed or no checker is registered; the order follows
        // the bean map.
        return (String[])errors.toArray(new String[]{});
    }
}
