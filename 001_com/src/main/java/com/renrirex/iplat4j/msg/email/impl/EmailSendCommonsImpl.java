/*
 * Sends email through Apache Commons Email and picks HtmlEmail, MultiPartEmail or SimpleEmail for
 * each message. Each send first applies the SMTP server bean, which sets host, port, credentials
 * and a default sender. It then applies the message bean (sender override, subject and
 * recipients), adds attachments where used, and returns the ID that Commons Email reports. The
 * overloads without a server bean read the default server from the injected EmailSmtpServerConfig,
 * which must be set through setEmailSmtpServerConfig before they are called. Caught failures are
 * logged and give a null ID.
 */
package com.renrirex.iplat4j.msg.email.impl;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.msg.email.EmailSend;
import com.renrirex.iplat4j.msg.email.EmailSmtpServerConfig;
import com.renrirex.iplat4j.msg.email.bean.EmailBean;
import com.renrirex.iplat4j.msg.email.bean.EmailSmtpServerBean;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeUtility;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.commons.mail.SimpleEmail;

/**
 * 发送email,当前基于org.apache.commons.mail.
 *
 */
public class EmailSendCommonsImpl implements EmailSend {
    private static final Logger logger =
            LoggerFactory.getLogger(EmailSendCommonsImpl.class);
    /**
     * Injected configuration, used only by the overloads that take no explicit server bean.
     */
    private EmailSmtpServerConfig emailSmtpServerConfig;
    /**
     * Applied to every message before any content is set, so subjects, bodies and names containing
     * Chinese characters are encoded as UTF-8.
     */
    private static String charSet = "UTF-8";
    /**
     * Text searched for in attachment entries to choose between fetching a URL and reading a local
     * path.
     */
    private static String httpFix = "http://";
    /**
     * Separator whose last occurrence splits off the attachment name.
     */
    private static String pathSep = "/";

    public EmailSendCommonsImpl() {
        super();
    }

    /**
     * 利用默认的smtp服务器配置发送email消息
     *
     * @param emailBean
     * @return
     */
    public String sendEmail(EmailBean emailBean) {
        EmailSmtpServerBean emailSmtpServerBean =
            emailSmtpServerConfig.getDefaultSmtpServerBean();
        return sendEmail(emailSmtpServerBean, emailBean);
    }

    /**
     * 发送email消息
     *
     * @param emailSmtpServerBean
     * @param emailBean
     * @return
     */
    public String sendEmail(EmailSmtpServerBean emailSmtpServerBean,
                            EmailBean emailBean) {
        // The HTML flag is checked first, so an HTML message goes out as HtmlEmail with or without
        // attachments. Other messages go multipart when there is at least one attachment and
        // simple otherwise. The attachment list is expected to be non-null, and the result is
        // whatever the chosen helper returns, which is null when sending failed.
        String emailMsgID = "";
        boolean isHtml = emailBean.isHtml();
        if (isHtml) {
            emailMsgID = sendHtmlEmail(emailSmtpServerBean, emailBean);
            return emailMsgID;
        }
        List attachFiles = emailBean.getAttachFiles();
        if (attachFiles.size() > 0) {
            emailMsgID = sendMultiPartEmail(emailSmtpServerBean, emailBean);
        } else {
            emailMsgID = sendSimpleEmail(emailSmtpServerBean, emailBean);
        }
        return emailMsgID;
    }

    /**
     * 利用默认的smtp服务器配置发送多个email消息
     *
     * @param emailBeans
     *            List of EmailBean
     * @return list of smtp server return email sign ID
     */
    public List sendEmails(List emailBeans) {
        EmailSmtpServerBean emailSmtpServerBean =
            emailSmtpServerConfig.getDefaultSmtpServerBean();
        return sendEmails(emailSmtpServerBean, emailBeans);
    }

    /**
     * 发送多个email消息
     *
     * @param emailSmtpServerBean
     * @param emailBeans
     *            List of EmailBean
     * @return list of smtp server return email sign ID
     */
    public List sendEmails(EmailSmtpServerBean emailSmtpServerBean,
                           List emailBeans) {
        // Holds one ID per input bean in input order, and a failed send adds null at its position,
        // so callers can match IDs to messages by index.
        List emailMsgIds = new ArrayList();

        for (int i = 0; i < emailBeans.size(); i++) {
            EmailBean emailBean = (EmailBean) emailBeans.get(i);
            String emailMsgId = sendEmail(emailSmtpServerBean, emailBean);
            emailMsgIds.add(emailMsgId);
        }

        return emailMsgIds;
    }

    private String sendHtmlEmail(EmailSmtpServerBean emailSmtpServerBean,
                                 EmailBean emailBean) {
        String emailMsgId = null;
        HtmlEmail email = new HtmlEmail();

        email.setCharset(charSet);
        try {
            // Server settings go first and set the default sender, so the bean's own from, applied
            // afterwards, can replace it.
            emailSmtpServerBean2Email(emailSmtpServerBean, email);

            String msg = emailBean.getMsg();
            email.setHtmlMsg(msg);
            emailBean2Email(emailBean, email);
            email.buildMimeMessage();
            attach2Email(emailBean, email);
            // sendMimeMessage sends the message built above and returns its message ID, and any
            // exception leaves emailMsgId null.
            emailMsgId = email.sendMimeMessage();
        } catch (EmailException e) {
            logger.error(e);
            e.printStackTrace();
        } catch (Exception e) {
            logger.error(e);
            e.printStackTrace();
        }
        return emailMsgId;
    }

    private String sendMultiPartEmail(EmailSmtpServerBean emailSmtpServerBean,
                                      EmailBean emailBean) {
        MultiPartEmail email = new MultiPartEmail();

        email.setCharset(charSet);
        try {
            emailSmtpServerBean2Email(emailSmtpServerBean, email);
            attach2Email(emailBean, email);

            String msg = emailBean.getMsg();
            email.setMsg(msg);
            emailBean2Email(emailBean, email);
            // send() builds and sends the message and returns its message ID. On any caught
            // exception the error is logged and null is returned.
            return email.send();
        } catch (EmailException e) {
            logger.error(e);
        } catch (Exception e) {
            logger.error(e);
        }
        return null;
    }

    private String sendSimpleEmail(EmailSmtpServerBean emailSmtpServerBean,
                                   EmailBean emailBean) {

        SimpleEmail email = new SimpleEmail();
        email.setCharset(charSet);

        try {
            emailSmtpServerBean2Email(emailSmtpServerBean, email);

            String msg = emailBean.getMsg();
            email.setMsg(msg);
            emailBean2Email(emailBean, email);

            // Only EmailException is caught here, so other runtime exceptions reach the caller of
            // sendEmail.
            return email.send();

        } catch (EmailException e) {
            logger.error(e);
        }
        return null;
    }

    private void attach2Email(EmailBean emailBean,
                              MultiPartEmail email) throws EmailException,
                                                           MalformedURLException,
                                                           UnsupportedEncodingException {
        EmailAttachment attachment = null;
        List attachFiles = emailBean.getAttachFiles();
        for (int i = 0; i < attachFiles.size(); i++) {
            attachment = new EmailAttachment();
            String attachFile = (String) attachFiles.get(i);
            // indexOf matches the scheme anywhere in the string, not only at the start. Matching
            // entries are fetched as URLs and all others are read as local file paths.
            if (attachFile.indexOf(httpFix) >= 0 || attachFile.indexOf("https://") >= 0)
                attachment.setURL(new URL(attachFile));
            else
                attachment.setPath(attachFile);

            attachment.setDisposition(EmailAttachment.ATTACHMENT);
            // The name is the text after the last slash, so "c:/attach附件测试1.txt" becomes
            // "attach附件测试1.txt". It is then MIME-encoded so that non-ASCII characters survive in
            // the header.
            attachment.setName(MimeUtility.encodeText(getFileName(attachFile)));
            email.attach(attachment);
        }
    }

    private void emailSmtpServerBean2Email(EmailSmtpServerBean emailSmtpServerBean,
                                           Email email) throws EmailException {
        String mailServerHostName = emailSmtpServerBean.getSmtpHost();
        int mailServerPort = emailSmtpServerBean.getSmtpPort();

        String smtpUser = emailSmtpServerBean.getSmtpUser();
        String smtpPassword = emailSmtpServerBean.getSmtpPassword();

        email.setHostName(mailServerHostName);
        email.setSmtpPort(mailServerPort);
        email.setAuthentication(smtpUser, smtpPassword);

        // A freshly created message has no sender yet, so the SMTP account becomes the sender
        // unless one was already set.
        if (email.getFromAddress() == null) {
            String from = emailSmtpServerBean.getSmtpAccount();
            email.setFrom(from);
        }
    }

    private void emailBean2Email(EmailBean emailBean,
                                 Email email) throws EmailException {

        List toList = emailBean.getToList();
        List ccList = emailBean.getCcList();
        List bccList = emailBean.getBccList();
        List replyToList = emailBean.getReplyToList();
        String subject = emailBean.getSubject();
        String from = emailBean.getFrom();
        // An empty or null from keeps the sender taken from the server settings.
        if (!StringUtils.isEmpty(from))
            email.setFrom(from);
        email.setSubject(subject);

        // Each list entry is added as its own recipient, and an empty list adds nothing, but every
        // list must be non-null.
        for (int i = 0; i < toList.size(); i++) {
            String to = (String) toList.get(i);
            email.addTo(to);
        }
        for (int i = 0; i < ccList.size(); i++) {
            String cc = (String) ccList.get(i);
            email.addCc(cc);
        }
        for (int i = 0; i < bccList.size(); i++) {
            String bcc = (String) bccList.get(i);
            email.addBcc(bcc);
        }
        for (int i = 0; i < replyToList.size(); i++) {
            String replyTo = (String) replyToList.get(i);
            email.addReplyTo(replyTo);
        }
    }

    public EmailSmtpServerConfig getEmailSmtpServerConfig() {
        return emailSmtpServerConfig;
    }

    /**
     * 注册email smtp服务器配置
     *
     * @param emailSmtpServerConfig
     */
    public void setEmailSmtpServerConfig(EmailSmtpServerConfig emailSmtpServerConfig) {
        this.emailSmtpServerConfig = emailSmtpServerConfig;
    }

    private String getFileName(String attchFileName) {
        String fileName =
            StringUtils.substringAfterLast(attchFileName, pathSep);
        return fileName;
    }
}
