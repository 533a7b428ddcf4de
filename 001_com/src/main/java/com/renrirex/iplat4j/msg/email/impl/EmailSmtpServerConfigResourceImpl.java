/*
 * Builds an EmailSmtpServerBean from key/value resources by looking up host, port, user, password
 * and sender account under keys formed from a fixed prefix plus a label. The default server uses
 * the label "default".
 */
package com.renrirex.iplat4j.msg.email.impl;

import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.msg.email.EmailSmtpServerConfig;
import com.renrirex.iplat4j.msg.email.bean.EmailSmtpServerBean;

public class EmailSmtpServerConfigResourceImpl implements EmailSmtpServerConfig {
    /**
     * Resource provider the keys are read from, and setProviderId changes it for later lookups.
     */
    private String providerId = "emailconfig";
    // 默认值,smtp服务器地址,端口,用户,密码
    private String default_profix = "default";
    private String smtpHost_ = "smtpHost_";
    private String smtpPort_ = "smtpPort_";
    private String smtpUser_ = "smtpUser_";
    private String smtpPassword_ = "smtpPassword_";
    private String smtpAccount_ = "smtpAccount_";

    public EmailSmtpServerConfigResourceImpl() {
    }

    /**
     * 获得默认的Smtp服务器配置
     * @return  smtp服务器配置
     */
    public EmailSmtpServerBean getDefaultSmtpServerBean() {
        return getSmtpServerBean(default_profix);
    }

    /**
     * 获得指定名称的smtp服务器配置
     * @param label 指定名称 
     * @return smtp服务器配置
     */
    public EmailSmtpServerBean getSmtpServerBean(String label) {
        EmailSmtpServerBean emailSmtpServerBean = new EmailSmtpServerBean();

        // Each key is a prefix plus the label, so the label "default" reads smtpHost_default,
        // smtpPort_default and so on from provider "emailconfig".
        String smtpHost = Resources.getValue(providerId, smtpHost_ + label);
        String smtpPort = Resources.getValue(providerId, smtpPort_ + label);
        String smtpUser = Resources.getValue(providerId, smtpUser_ + label);
        String smtpPassword = Resources.getValue(providerId, smtpPassword_  + label);
        String smtpAccount = Resources.getValue(providerId, smtpAccount_  + label);

        emailSmtpServerBean.setSmtpHost(smtpHost);
        // A missing port leaves the bean's own default port. A value that is not a decimal integer
        // makes parseInt throw NumberFormatException out of this method.
        if (smtpPort != null) {
            int i_smtpPort = Integer.parseInt(smtpPort);
            emailSmtpServerBean.setSmtpPort(i_smtpPort);
        }
        emailSmtpServerBean.setSmtpUser(smtpUser);
        emailSmtpServerBean.setSmtpPassword(smtpPassword);
        emailSmtpServerBean.setSmtpAccount(smtpAccount);

        return emailSmtpServerBean;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }
}
