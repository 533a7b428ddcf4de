package com.renrirex.iplat4j.sms;

/**
 * Remote interface for the login service; every call can throw RemoteException, so callers must
 * handle transport failure as well as rejected credentials.
 */
public interface BsmsAuthentication extends java.rmi.Remote {
    /**
     * 用带IP地址认证用户登录
     *
     * @param loginName 登录名
     * @param password 密码
     * @param ip 用户登录的IP地址
     * @return 用户标识
     */
    public java.lang.String loginWithIpAddress(
            java.lang.String loginName, java.lang.String password,
            java.lang.String ip) throws java.rmi.RemoteException;

    /**
     * 认证用户登录
     *
     * @param loginName 登录名
     * @param password 密码
     * @return 用户标识
     */
    public java.lang.String login(java.lang.String loginName,
                                  java.lang.String password) throws java.rmi.RemoteException;

    /**
     * 注销用户
     *
     * @param identity 用户标识
     */
    public void logoff(java.lang.String identity) throws java.rmi.RemoteException;

    /**
     * 更改带IP地址用户的密码
     *
     * @param identity 用户标识
     * @param oldPassword 更改前的密码
     * @param newPassword 更改后的密码
     * @param ip 用户登录的IP地址
     */
    public void changePasswordWithIpAddress(java.lang.String identity,
                                            java.lang.String oldPassword, java.lang.String newPassword,
                                            java.lang.String ip) throws java.rmi.RemoteException;

    /**
     * 更改用户密码
     *
     * @param account 用户账号
     * @param oldPassword 更改前的密码
     * @param newPassword 更改后的密码
     */
    public void changePassword(java.lang.String account,
                               java.lang.String oldPassword, java.lang.String newPassword)
            throws java.rmi.RemoteException;
}
