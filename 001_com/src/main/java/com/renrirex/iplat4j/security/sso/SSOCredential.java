package com.renrirex.iplat4j.security.sso;

/**
 * One implementation both creates credentials and checks them through validateCredential.
 */
public interface SSOCredential extends CredentialChecker {
    /**
     * 创建一个Credential用来标识用户以及登陆的目标系统
     * 
     * @param user
     * @param target
     * @return
     */
    String composeCredential(String user, String target);
}
