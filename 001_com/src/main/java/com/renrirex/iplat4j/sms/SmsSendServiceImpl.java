/*
 * Sends one SMS described by an EiInfo and records the outcome in it as "result" set to "success"
 * or "failure". It first checks the configured IP and requires "content". It then wraps the
 * content in the configured signature and takes the phone number from "mobileNum" or, failing
 * that, from the user profile found through "userID". It then logs in to BsmsAuthentication and
 * sends through BsmsSendProxy, with no retry. Configuration is read on every call, so changes to
 * iPlatConfig apply to the next message.
 */
package com.renrirex.iplat4j.sms;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.PlatUtils;

public class SmsSendServiceImpl implements SmsSendService {

    private static Logger logger = LoggerFactory.getLogger(SmsSendServiceImpl.class);

    @Override
    public EiInfo sendMobile(EiInfo eiInfo)
    {
        final String bsmsAuthenticationAddress  = Resources.getValue("iPlatConfig", "BsmsAuthentication");
        final String bsmsSendProxyAddress  = Resources.getValue("iPlatConfig", "BsmsSendProxy");
        final String loginname  = Resources.getValue("iPlatConfig", "loginname");
        final String password  = Resources.getValue("iPlatConfig", "password");
        final String ip  = Resources.getValue("iPlatConfig", "ip");
        String signature  = Resources.getValue("iPlatConfig", "signature");
        // With no configured signature, the default is the project's English name in 【】 brackets,
        // placed before the content.
        signature = signature == null ? "【"+ FrameworkInfo.getProjectEname()+"】" :signature;
        String content ;
        String mobileNum ;
        final String validIP =  PlatUtils.getValidIP(ip);
        try{
            content = eiInfo.getString("content");

            if(validIP ==null)
                throw new PlatException("系统ip验证不通过");
            if(content==null||content.equals(""))
                throw new PlatException("短信内容没有设置");
            // 签名中的%c为短信内容的占位符
            if (signature != null){
                // "%c" marks where the content goes, and split drops trailing empty parts. For
                // example, "【A】%c" gives one part and the text "【A】hello", while "<%c>" gives "<"
                // and ">" and the text "<hello>". With three or more parts, the content is sent
                // without a signature.
                String[] split = signature.split("%c");
                if(split.length == 1){
                    content = split[0] + content;
                }else if(split.length == 2){

                    content = split[0] + content + split[1];
                }
            }

            mobileNum = eiInfo.getString("mobileNum");

            if(mobileNum==null||mobileNum.equals(""))
            {
                // The user is looked up only when no number was given. In that case "userID" must
                // be set and the user's profile must hold a mobile number.
                String userID = eiInfo.getString("userID");
                if(userID==null||userID.equals(""))
                    throw new PlatException("用户id没有设置");
                SecurityBridge bridge = SecurityBridgeFactory.getBridge();
                // The bridge's user object is cast to ESUser, so the security bridge must return
                // that type.
                ESUser user = (ESUser)bridge.getUser(userID);
                mobileNum = user.getMobile();
                if(mobileNum==null||mobileNum.equals(""))
                    throw new PlatException("手机号码没有设置");
            }
        }catch (PlatException e){
            // Only PlatException is caught here. A validation failure is logged with the request
            // and the computed IP, marked as failure and returned before any service call.
            logger.error("getSmsSendData:   "+eiInfo.toString());
            logger.error("getValidIP:   "+validIP);
            eiInfo.set("result", "failure");
            return eiInfo;
        }

        try
        {

            logger.info("begin sendSMSByMobileNum:");

            BsmsAuthenticationServiceLocator bsmsAuthenticationServiceLocator = new BsmsAuthenticationServiceLocator();
            bsmsAuthenticationServiceLocator.setBsmsAuthenticationEndpointAddress(bsmsAuthenticationAddress);
            BsmsAuthentication bsmsAuthentication = bsmsAuthenticationServiceLocator.getBsmsAuthentication();
            // The identity from this login is the credential that sendMessage receives below.
            String identity = bsmsAuthentication.loginWithIpAddress(loginname, password,validIP);


            BsmsSendProxyServiceLocator bsmsSendProxyServiceLocator = new BsmsSendProxyServiceLocator();
            bsmsSendProxyServiceLocator.setBsmsSendProxyEndpointAddress(bsmsSendProxyAddress);
            BsmsSendProxy bsmSendProxy = bsmsSendProxyServiceLocator.getBsmsSendProxy();
            // Uses the same fixed priority 1 and option 0 as BsmsSendSMS; the returned batch id is
            // not used.
            bsmSendProxy.sendMessage(new String[] { mobileNum }, content, 1, 0, identity);

            logger.info("sendSMSByMobileNum success:["+mobileNum+"]"+content);
            eiInfo.set("result", "success");
            logger.log("发送短信["+content+"]成功");
        }  catch (Exception e) {

            e.printStackTrace();
            logger.error("sendSMSByMobileNum error:" + e.getMessage());
            // Any failure in building a stub, logging in or sending is recorded as failure instead
            // of being thrown.
            eiInfo.set("result", "failure");
            logger.log("发送短信失败");
        }

        return eiInfo;
    }
}
