package com.renrirex.iplat4j.core.security.pwd;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 口令规则验证接口，新增验证实现类，在配置文件中注入
 */
public abstract class PasswordChecker {

    /**
     * 验证用户口令规则
     * @param loginName 用户登录名
     * @param password 用户口令
     * @return 口令是否满足规则
     */
    public abstract boolean validatePassword(String loginName, String password);

    /**
     * 获取规则描述
     * @return 规则描述
     */
    public abstract String getDesc();

    /**
     * 获取验证规则中未通过的错误信息
     * @param loginName 用户登录名
     * @param password 用户口令
     * @return 口令错误描述列表
     */
    public static String[] checkPassword(String loginName, String password) {
        // An empty result array means every registered checker accepted the password.
        List<String> result = new ArrayList<>();
        // Checkers are found as beans of this type, so adding a rule only needs a new bean; the
        // order of the messages follows the bean map.
        Map<String, PasswordChecker> checkerMap = PlatApplicationContext.getBeansOfType(PasswordChecker.class);
        for (PasswordChecker checker : checkerMap.values()) {
            boolean isOk = checker.validatePassword(loginName, password);
            if (!isOk) {
                // Each failing checker adds its own description once, so the result holds one
                // message per failed rule.
                result.add(checker.getDesc());
            }
        }
        return result.toArray(new String[]{});
    }

}
