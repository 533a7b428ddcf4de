/*
 * Sample pair for the messaging layer. sendEasy looks up the Dexpt bean named leiDexpt and turns a
 * fixed TEE504 bean into a string with TeleUtils. It then sends that string under code Y40001
 * through a session that is closed in finally. processEasy is the receiving side: it reads the
 * code, body and mapping stored under the keys MessageHandler fills, and parses the body back into
 * a TEE504 to print its fields. It then sets eaiResultCode to 1, which MessageHandler reports.
 */
package com.renrirex.iplat4j.ea.service;

import com.renrirex.dexpt.Dexpt;
import com.renrirex.dexpt.SendMessage;
import com.renrirex.dexpt.SendResult;
import com.renrirex.dexpt.SendSession;
import com.renrirex.dexpt.ext.MessageMappingInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ee.domain.TEE504;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.TeleUtils;

import org.springframework.context.ApplicationContext;

public class ServiceEA0000 extends ServiceEPBase {

    /**
     * 示例：发送消息
     * 
     * @param inInfo
     * @return EiInfo
     */
    public EiInfo sendEasy(EiInfo inInfo) {
        Dexpt sf = null;
        SendSession sess = null;
        // Every exception is printed and swallowed; the caller gets inInfo back unchanged whether
        // or not the send succeeded.
        try {
            ApplicationContext ctx = SpringApplicationContext.getApplicationContext();
            sf = (Dexpt) ctx.getBean("leiDexpt");

            // start to send
            
            //准备消息实体
            TEE504 bean = new TEE504();
            bean.setTypeDouble(new Double(12.23));
            bean.setTypeFloat(new Float(5.23));
            bean.setTypeInteger(new Integer(5));
            bean.setTypeLong(new Long(5));
            bean.setTypeString("ggg");
            //转换成字符串
            String msgBody=TeleUtils.bean2Str(bean, "");
            //提交消息
            SendMessage msg = new SendMessage();
            msg.setCode("Y40001");
            msg.setBody("test body hah...:"+msgBody);
            sess = sf.openSession();
            System.out.println("to send message: " + msg);
            SendResult re = sess.send(msg);
            System.out.println(re);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // sess is still null if the bean lookup or serialization fails, so close runs only on
            // a session that was actually opened.
            if (sess != null) {
                sess.close();
            }
        }
        return inInfo;
    }
    //示例：处理接收到的消息
    public EiInfo processEasy(EiInfo inInfo) {
        
        try{
            // These casts expect the EiInfo built by MessageHandler. A missing mapping makes
            // getBusinessModule throw, and the catch below then prints the error.
            String msgCode=(String) inInfo.get(EiConstant.eaiMessageCode);
            String msgBody=(String) inInfo.get(EiConstant.eaiMessageBody);
            MessageMappingInfo mappingInfo=(MessageMappingInfo) inInfo.get(EiConstant.eaiMappingInfo);
            
            //交易码
            System.out.println("msgCode: "+msgCode);
            //消息体
            System.out.println("msgBody: "+msgBody);
            //映射信息 
            System.out.println("mappingInfo: "+mappingInfo.getBusinessModule());
            
            TEE504 bean=new TEE504();
            TeleUtils.str2Bean(msgBody, bean, "");
            System.out.println("double: "+bean.getTypeDouble());
            System.out.println("Integer: "+bean.getTypeInteger());
            System.out.println("Float: "+bean.getTypeFloat());
            System.out.println("Long: "+bean.getTypeLong());
            System.out.println("String: "+bean.getTypeString());
                      
            
            //成功或者失败码 
            inInfo.set(EiConstant.eaiResultCode,new Integer(1));//失败：-1，成功：1
            
        }catch(Exception e){
            // On any exception the result code line is skipped, so the returned EiInfo has no
            // eaiResultCode set by this method.
            e.printStackTrace();
        }
       
        return inInfo;
    }
}
