/*
 * Sends telegrams to an XCOM endpoint over XML-RPC. A single telegram is Base64-encoded in the
 * configured charset and passed with its code to the send function. The deprecated list path wraps
 * all telegrams into one XML message document for the group function. Both paths return the same
 * resultCode/resultMsg map. The endpoint URL and both function names can be set directly or
 * resolved from the tele resource by setTeleName. After each single send, the code, original body,
 * status and message are recorded through a backup service call.
 */
package com.renrirex.iplat4j.tele.send.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.tele.send.TeleSend;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * 文件实现电文发送接口TeleSend。
 * 
 *         接口规范： 参数一：teleCode String 电文标识码 参数二：teleBody String 电文体 返回值：Map，其中
 *         resultMsg 发送返回信息 String resultCode 发送返回值 Integer
 */

public class TeleSendXcomImpl implements TeleSend {
  private static final Logger logger = Logger.getLogger(TeleSendXcomImpl.class);
  
  private String teleName;  
  
  private String xcomUrl;
  private String xcomSendFunctionName;
  private String xcomSendGroupFunctionName;
  /**
   * Charset used to turn bodies into bytes before Base64 encoding.
   */
  private String encoding = "GBK";
  /**
   * Only the exact string false turns off encoding, and only in genXmlItem; the single send always
   * encodes.
   */
  private String useBase64 = "true";
  
  /**
   * 单笔电文发送方法。调用XCOM系统提供接口，完成电文的发送。
   * 
   * @param teleCode String 电文标识码
   * @param teleBody String 电文体
   * @return resultMsg 发送返回信息 String, resultCode 发送返回值 Integer
   */
  public Map teleSend(String teleCode, String teleBody) {
    logger.debug("begin teleSend");
    
    String xmlString = "";
    // If the charset is unsupported, the error is only logged and xmlString stays empty, so an
    // empty body is still sent.
    try {
      //base64编码
      xmlString=new String(Base64.encodeBase64(teleBody.getBytes(encoding)));
      System.out.println(xmlString);
    } catch (UnsupportedEncodingException e) {
      logger.error(e.toString());
    }
    logger.debug("begin execute telesSend:" + xmlString );
    
    Map map = new HashMap();
    int status = -1;
    String msg = "";
    try
    {
      // A new client is built from xcomUrl on each call. A malformed URL ends up in the catch
      // below with status -1.
      XmlRpcClient client = new XmlRpcClient(this.xcomUrl);
      
      Vector params = new Vector();
      params.add(teleCode);
      params.add(xmlString);
      Object execute = client.execute(xcomSendFunctionName, params);
      // An Integer reply becomes the status itself, with a fixed message key. A String reply
      // counts as success, with the reply as the message. Any other reply type leaves status -1
      // and an empty message.
      if (execute instanceof Integer) {
    	  status = (Integer) execute;
    	  msg = "M_Tele_TeleSendSucess";
      }
      else if (execute instanceof String){
    	  status = 0;
    	  msg = (String) execute;
      }
    }
    catch (MalformedURLException e)
    {
      logger.error("teleSend error:" + e);
      status = -1;
      msg = e.toString();
    }
    catch (IOException e)
    {
      logger.error("teleSend error:" + e);
      status = -1;
      msg = e.toString();
    }
    catch (XmlRpcException e)
    {
      logger.error("teleSend error:" + e);
      status = -1;
      msg = e.toString();
    }
    map.put("resultCode", new Integer(status));
    map.put("resultMsg", msg);
    
    // The backup record is written after every single send, whether it succeeded or failed. It
    // carries the unencoded body and the status as text, e.g. "-1".
    logger.debug("end execute telesSend:" + xmlString);
    
    //记录备份电文
    this.backupSendMessage(teleCode, teleBody, new Integer(status).toString(), msg);
    return map;

  }

  /**
   * 多笔电文发送接口。用于一次性发送提供的若干笔电文。
   * 
   * @param teles [][2]Stirng，电文列表 ，其中teles[*][0]为电文标识，teles[*][1]为电文体
   * @return resultMsg 发送返回信息 String, resultCode 发送返回值 Integer
   */
  @Deprecated
  public Map telesSend(List teles) {
    // The whole list goes out in one group call, so the result covers the batch as a whole rather
    // than each telegram.
    logger.debug("begin telesSend");
    String xmlString = this.genXmlByTeleList(teles);
    return this.teleSend(xmlString);
  }
  
  /**
   * The group reply is cast straight to Integer and becomes the status. No backup record is
   * written on this path.
   */
  @Deprecated
  private Map teleSend(String xmlString){
    logger.debug("begin execute telesSend:" + xmlString );
    
    Map map = new HashMap();
    int status = -1;
    String msg = "";

    try
    {
      XmlRpcClient client = new XmlRpcClient(this.xcomUrl);
      
      Vector params = new Vector();
      params.add(xmlString);
      status = (Integer) client.execute(
          xcomSendGroupFunctionName,
          params);
      msg = "M_Tele_TeleSendSucess";
    }
    catch (MalformedURLException e)
    {
      logger.error("teleSend error:" + e);
      status = -1;
      msg = e.toString();
    }
    catch (IOException e)
    {
      logger.error("teleSend error:" + e);
      status = -1;
      msg = e.toString();
    }
    catch (XmlRpcException e)
    {
      logger.error("teleSend error:" + e);
      status = -1;
      msg = e.toString();
    }
    map.put("resultCode", new Integer(status));
    map.put("resultMsg", msg);
    
    logger.debug("end execute telesSend:" + xmlString);
    return map;
  }

  /**
   * Wraps one telegram in the same message document that genXmlByTeleList builds for a list.
   */
  private String genXmlByTele(String TeleCode, String Telebody) {
    StringBuffer sb = new StringBuffer("");
    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    sb.append("<message>");

    sb.append(this.genXmlItem(TeleCode, Telebody));

    sb.append("</message>");

    return sb.toString();
  }

  private String genXmlByTeleList(List teleList) {
    StringBuffer sb = new StringBuffer("");
    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    sb.append("<message>");

    // Each entry is read as a String array whose element 0 is the code and element 1 the body. For
    // example, two entries yield one message element holding two messagebody elements.
    for (int i = 0; i < teleList.size(); i++) {
      String tele[] = (String[]) teleList.get(i);
      sb.append(this.genXmlItem(tele[0], tele[1]));
    }
    sb.append("</message>");

    return sb.toString();
  }
  
  private String genXmlItem(String teleCode, String teleBody)
  {
    StringBuffer sb = new StringBuffer("");
    sb.append("<messagebody id=\"" + teleCode + "\">");
    
    String telebody_encode = "";
    // When useBase64 is the string false, the body is placed as is; null or any other value
    // encodes it in the configured charset.
    if (useBase64 != null && useBase64.equals("false")) {
    	telebody_encode = teleBody;
    } else { //缺省
    	try {
    		telebody_encode = new String(Base64.encodeBase64(teleBody.getBytes(encoding)));	
    	} catch (UnsupportedEncodingException e) {
    		logger.error(e.toString());
    		// On an unsupported charset the whole item becomes an empty string, so the document
    		// simply lacks that telegram.
    		return "";
        }
    }
  
    sb.append("<bufferdata>" + telebody_encode + "</bufferdata>");
    sb.append("</messagebody>");

    return sb.toString();
    
  }
  /**
   * @return the teleName
   */
  public String getTeleName() {
    return this.teleName;
  }

  /**
   * @param teleName the teleName to set
   */
  public void setTeleName(String teleName) {
    // The URL and the two function names are looked up under keys such as xcom_url_ followed by
    // the name, and only while each is still null. Values set through their own setters before
    // this call are therefore kept, and a later teleName does not replace earlier lookups.
    this.teleName = teleName;
    if (this.xcomUrl == null) {
      this.xcomUrl = Resources.getValue("tele", "xcom_url_"+this.teleName);
    }
    if (this.xcomSendFunctionName == null) {
      this.xcomSendFunctionName = Resources.getValue("tele", "xcom_sendFunctionName_"+this.teleName);
    }  
    if (this.xcomSendGroupFunctionName == null) {
      this.xcomSendGroupFunctionName = Resources.getValue("tele", "xcom_sendGroupFunctionName_"+this.teleName);
    }
  }

  /**
   * @return the xcomUrl
   */
  public String getXcomUrl() {
    return xcomUrl;
  }

  /**
   * @param xcomUrl the xcomUrl to set
   */
  public void setXcomUrl(String xcomUrl) {
    this.xcomUrl = xcomUrl;
  }

  /**
   * @return the xcomSendFunctionName
   */
  public String getXcomSendFunctionName() {
    return xcomSendFunctionName;
  }

  /**
   * @param xcomSendFunctionName the xcomSendFunctionName to set
   */
  public void setXcomSendFunctionName(String xcomSendFunctionName) {
    this.xcomSendFunctionName = xcomSendFunctionName;
  }

  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }
  
  public String getUseBase64() {
    return useBase64;
  }

  public void setUseBase64(String useBase64) {
    this.useBase64 = useBase64;
  }

  /**
   * @return the xcomSendGroupFunctionName
   */
  public String getXcomSendGroupFunctionName() {
    return xcomSendGroupFunctionName;
  }

  /**
   * @param xcomSendGroupFunctionName the xcomSendGroupFunctionName to set
   */
  public void setXcomSendGroupFunctionName(String xcomSendGroupFunctionName) {
    this.xcomSendGroupFunctionName = xcomSendGroupFunctionName;
  }
  
  /**
   * Block names for the backup EiInfo: inqu_status carries the direction and result carries the
   * record row.
   */
  private static String inqueBlock = "inqu_status";
  private static String resultBlock = "result";

  /**
   * 记录备份发送电文。<br>
   * 注意：该方法未校验电文参数合法性，由调用方做好电文参数的合法性校验<br>
   * 
   * @param messageCode 电文标识码
   * @param messageBody 电文体
   * @param status 发送返回值
   * @param resultMsg 发送返回信息
   * @return 服务调用返回的EiInfo
   */
  public EiInfo backupSendMessage (String messageCode, String messageBody, String status, String resultMsg) {
      // Only row 0 of each block is filled. Direction S marks the record as a sent telegram.
      EiInfo inInfo = new EiInfo();

      inInfo.setCell(inqueBlock,0,"direction", "S");
      inInfo.setCell(resultBlock,0,"fd_message_code", messageCode);
      inInfo.setCell(resultBlock,0,"fd_message_body", messageBody);
      inInfo.setCell(resultBlock,0,"fd_message_state", status);
      inInfo.setCell(resultBlock,0,"fd_message_state_info", resultMsg);

      // Calls the insert method of the EALEBACKUP service and returns its reply unchanged; the
      // single send ignores that reply.
      inInfo.set(EiConstant.serviceName, "EALEBACKUP"); //业务控制层
      inInfo.set(EiConstant.methodName, "insert");   //调用服务内方法
      EiInfo outInfo = SoaManager.call(inInfo);          //调用服务，并得到返回EiInfo对象

      return outInfo;
  }
}
