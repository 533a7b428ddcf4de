/*
 * Sends one text message through the two SOAP services. It logs in to BsmsAuthentication with the
 * configured credentials and IP to get an identity, then passes that identity to
 * BsmsSendProxy.sendMessage. Endpoint addresses and credentials are read once into static fields
 * when the class loads. On any failure the whole login-and-send sequence runs a second time with
 * fresh locators.
 */
package com.renrirex.iplat4j.sms;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.util.PlatUtils;

import org.apache.log4j.Logger;

public class BsmsSendSMS {

    private static Logger logger = Logger.getLogger(BsmsSendSMS.class);
    private static String BsmsAuthentication;
    private static String BsmsSendProxy;
    private static String loginname;
    private static String password;
    private static String ip;

    static {
        try {
            // All five values come from the iPlatConfig resource. If reading one throws, that
            // value and the ones after it stay null; the error is only logged, so class loading
            // still succeeds.
            BsmsAuthentication  = Resources.getValue("iPlatConfig","BsmsAuthentication");
            BsmsSendProxy = Resources.getValue("iPlatConfig","BsmsSendProxy");
            loginname = Resources.getValue("iPlatConfig","loginname");
            password= Resources.getValue("iPlatConfig","password");
            ip= Resources.getValue("iPlatConfig","ip");
        } catch (Exception e) {
            logger.error("vfjbsms.properties error!");
        }
    }


    /**
     * 发送短信，失败时重试一次
     */
    public static void sendSMSByMobileNum(String mobileNum,String content) {
        // This check runs before the try, so an IP that PlatUtils.getValidIP rejects (a null
        // result) reaches the caller as a PlatException and is not retried.
        final String validIP = PlatUtils.getValidIP(ip);
        if(validIP==null)
            throw new PlatException("错误的ip配置");

        try
        {
            logger.info("begin sendSMSByMobileNum:");
            BsmsAuthenticationServiceLocator bsmsAuthenticationServiceLocator = new BsmsAuthenticationServiceLocator();
            bsmsAuthenticationServiceLocator.setBsmsAuthenticationEndpointAddress(BsmsAuthentication);
            BsmsAuthentication bsmsAuthentication = bsmsAuthenticationServiceLocator.getBsmsAuthentication();
            // Each send does a new login; the identity is not kept between calls.
            String identity=bsmsAuthentication.loginWithIpAddress(loginname, password,validIP);


            BsmsSendProxyServiceLocator bsmsSendProxyServiceLocator=new BsmsSendProxyServiceLocator();
            bsmsSendProxyServiceLocator.setBsmsSendProxyEndpointAddress(BsmsSendProxy);
            BsmsSendProxy bsmSendProxy = bsmsSendProxyServiceLocator.getBsmsSendProxy();
            // The single number is wrapped in a one-element array, priority 1 and option 0 are
            // fixed, and the returned batch id is not used.
            bsmSendProxy.sendMessage(new String[] { mobileNum }, content, 1, 0, identity);
            logger.info("sendSMSByMobileNum success:["+mobileNum+"]"+content);

        }  catch (Exception e) {
            try
            {
            // The retry repeats the full sequence, including a fresh login, so a failure in either
            // service call gets one more attempt.
            BsmsAuthenticationServiceLocator bsmsAuthenticationServiceLocator = new BsmsAuthenticationServiceLocator();
            bsmsAuthenticationServiceLocator.setBsmsAuthenticationEndpointAddress(BsmsAuthentication);
            BsmsAuthentication bsmsAuthentication = bsmsAuthenticationServiceLocator.getBsmsAuthentication();
              String identity=bsmsAuthentication.loginWithIpAddress(loginname, password,validIP);


              BsmsSendProxyServiceLocator bsmsSendProxyServiceLocator=new BsmsSendProxyServiceLocator();
              bsmsSendProxyServiceLocator.setBsmsSendProxyEndpointAddress(BsmsSendProxy);
              BsmsSendProxy bsmSendProxy = bsmsSendProxyServiceLocator.getBsmsSendProxy();
              bsmSendProxy.sendMessage(new String[] { mobileNum }, content, 1, 0, identity);
              logger.info("sendSMSByMobileNum success:["+mobileNum+"]"+content);

            }
            catch (Exception e1) {
                // If the retry also fails, the method still returns normally after logging, so
                // callers cannot tell from the call whether the message went out.
                e.printStackTrace();
                logger.error("sendSMSByMobileNum error:" + e.getMessage());
            }
        }
    }



    public static void main(String[] args) throws Exception {
        // Manual entry point that sends a sample message using the configured settings.
        sendSMSByMobileNum("13000000000", "- -");
    }

}
