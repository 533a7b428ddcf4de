/*
 * Dispatches an SMS request to the SmsSendService bean named by the request's "sendMode" value, or
 * to the bean "iplat4j_smsPlat" when that value is missing or empty. The same EiInfo is returned
 * in every case. If the lookup or the service throws, its "result" is set to "failure".
 */
package com.renrirex.iplat4j.sms;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import org.apache.log4j.Logger;

public class SmsSendManager {
    private static Logger logger = Logger.getLogger(SmsSendManager.class);

    public static EiInfo sendMobile(EiInfo eiInfo) {
        String sendMode = eiInfo.getString("sendMode");
        // 未指定发送方式时使用默认的bean
        if(sendMode==null||sendMode.equals(""))
        {
            sendMode = "iplat4j_smsPlat";
        }
        try
        {
            SmsSendService smsSend = (SmsSendService) SpringApplicationContext.getBean(sendMode);
            // The service's return value is ignored, so a service must write its outcome into this
            // EiInfo, as SmsSendServiceImpl does.
            smsSend.sendMobile(eiInfo);
            return eiInfo;
        }  catch (Exception e) {
                e.printStackTrace();
                logger.error("sendSMSByMobileNum error:" + e.getMessage());
                eiInfo.set("result", "failure");
                return eiInfo;
            }
    }
}
