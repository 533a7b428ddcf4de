/*
 * Sends telegram messages through the "leiDexpt" Dexpt bean from the Spring context and checks
 * their results. Each send overload opens a session, cleans the body with decode, sends the
 * message and closes the session in finally. Any failure is logged and rethrown as a PlatException
 * whose text carries the message code and body. decode keeps only characters allowed in XML text
 * and replaces the rest with spaces.
 */
package com.renrirex.iplat4j.em.util;

import com.renrirex.dexpt.Dexpt;
import com.renrirex.dexpt.SendMessage;
import com.renrirex.dexpt.SendResult;
import com.renrirex.dexpt.SendSession;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.TeleUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 发送电文(Dexpt)工具
 *
 */
public class MessageUtil {
    public static final Log log = LogFactory.getLog(MessageUtil.class);

    /**
     * 发送电文
     *
     * @param msg SendMessage 电文
     * @return SendResult 发送结果对象
     * @throws PlatException 发送失败时抛出
     */
    public static SendResult send(SendMessage msg) throws PlatException {
        // A new session is opened for each call, and the finally block closes it even when sending
        // fails.
        Dexpt sf = (Dexpt) SpringApplicationContext.getBean("leiDexpt");
        SendResult result = null;
        SendSession session = null;
        try {
            session = sf.openSession();
            // decode(msg) rewrites the caller's message body in place before sending, so msg holds
            // the cleaned body afterwards, and the error text shows that cleaned body.
            result = session.send(decode(msg));
        } catch (Exception e) {
            log.info("error", e);
            throw new PlatException(I18nMessages.getText("ef.Send", "发送")
                    + I18nMessages.getText("ef.TelegraphText", "电文") + ":" + msg.getCode() + "--" + msg.getBody()
                    + I18nMessages.getText("ef.Fail", "失败") + "!");
        } finally {
            if (session != null)
                session.close();
        }

        return result;
    }

    /**
     * 发送电文
     *
     * @param msgCode  String 电报代号
     * @param userCode String 登录用户名
     * @param bean     DaoEPBase model对象
     * @return SendResult 发送结果对象
     * @throws PlatException 发送失败时抛出
     */
    public static SendResult send(String msgCode, String userCode, DaoEPBase bean) throws PlatException {
        Dexpt sf = (Dexpt) SpringApplicationContext.getBean("leiDexpt");
        SendResult result = null;
        SendSession session = null;
        SendMessage msg = new SendMessage();
        String msgBody = "";
        try {
            session = sf.openSession();
            msg.setCode(msgCode);

            // The body is the bean's text form from TeleUtils.bean2Str followed directly by the
            // user code, with no separator added here.
            msgBody = TeleUtils.bean2Str(bean, "") + userCode;
            msg.setBody(decode(msgBody));

            result = session.send(msg);
        } catch (Exception e) {
            log.info("error", e);
            throw new PlatException(I18nMessages.getText("ef.Send", "发送")
                    + I18nMessages.getText("ef.TelegraphText", "电文") + ":" + msg.getCode() + "--" + msg.getBody()
                    + I18nMessages.getText("ef.Fail", "失败") + "!");
        } finally {
            if (session != null)
                session.close();
        }

        return result;
    }

    /**
     * 判断发送是否成功
     *
     * @param result SendResult 发送结果
     * @return boolean 成功返回true,失败返回false
     */
    public static boolean isSuccess(SendResult result) {
        boolean ret = false;
        // A null result or a negative result code counts as failure; a code of zero or above
        // counts as success.
        if (result != null && result.getResultCode() >= 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * 将电文内容中的非法字符替换为空格
     *
     * @param message SendMessage 发送的电文
     * @return SendMessage 处理后的电文信息
     */
    public static SendMessage decode(SendMessage message) {
        // Changes and returns the same message object, not a copy.
        message.setBody(decode(message.getBody()));
        return message;
    }

    /**
     * 将字符串中的非法字符替换为空格
     *
     * @param in String
     * @return String 处理后的字符串
     */
    public static String decode(String in) {
        StringBuilder out = new StringBuilder();
        // Null and empty input are returned as they are.
        if (in != null && !"".equals(in)) {
            for (int i = 0; i < in.length(); i++) {
                char current = in.charAt(i);
                boolean flag = (current == 9) || (current == 0xA) || (current == 0xD)
                        || ((current >= 0x20) && (current <= 0xD7FF)) || ((current >= 0xE000) && (current <= 0xFFFD))
                        || ((current >= 0x10000) && (current <= 0x10FFFF)) || (current < 0);
                if (flag) {
                    out.append(current);
                } else {
                    out.append(' ');
                }
            }
            return out.toString();
        }
        return in;
    }
}
