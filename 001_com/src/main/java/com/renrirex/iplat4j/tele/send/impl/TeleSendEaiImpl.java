/*
 * Sends telegrams through a Dexpt bean looked up by name, one at a time or as a list. Each outcome
 * is reported as a map holding an Integer resultCode (0 for success, -1 for failure) and a String
 * resultMsg. The list method runs the single send for each entry.
 */
package com.renrirex.iplat4j.tele.send.impl;

import com.renrirex.dexpt.Dexpt;
import com.renrirex.dexpt.SendMessage;
import com.renrirex.dexpt.SendResult;
import com.renrirex.dexpt.SendSession;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.tele.send.TeleSend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 文件实现电文发送接口TeleSend。
 * 
 *         接口规范： 参数一：teleCode String 电文标识码 参数二：teleBody String 电文体 返回值：Map，其中
 *         resultMsg 发送返回信息 String resultCode 发送返回值 Integer
 */

public class TeleSendEaiImpl implements TeleSend {
  private static final Logger logger = Logger.getLogger(TeleSendEaiImpl.class);

  private String teleName;
  /**
   * Name of the Dexpt bean; it is read only through getDexptBeanName, which fills in a default.
   */
  private String DexptBeanName;

  /**
   * 单笔电文发送方法。调用Dexpt的电文发送方式，完成电文的发送。
   * 
   * @param teleCode String 电文标识码
   * @param teleBody String 电文体
   * @return resultMsg 发送返回信息 String, resultCode 发送返回值 Integer
   */
  public Map teleSend(String teleCode, String teleBody) {
    logger.debug("begin teleSend,teleCode:" + teleCode);
    logger.debug("teleBody:" + teleBody);
    Map map = new HashMap();
    int status = -1;
    String returnmsg = "";
    SendSession sess = null;
    SendResult re = null;
    try {
      // The bean is looked up on every call, so a changed bean name takes effect on the next send.
      // Any failure from the lookup through the send lands in the catch, with status -1 and the
      // exception text as the message.
      Dexpt sf = (Dexpt) SpringApplicationContext.getBean(getDexptBeanName());
      SendMessage msg = new SendMessage();
      msg.setCode(teleCode);
      msg.setBody(teleBody);
      sess = sf.openSession();
      re = sess.send(msg);
    }
    catch (Exception ex) {
      if (sess != null)
        sess.close();
      logger.error("电文发送失败", ex);
      returnmsg = ex.toString();
      status = -1;
    }
    finally {
      if (sess != null) {
        sess.close();
      }
    }

    // A null result means the try block failed before send returned, so the message and the -1 set
    // by the catch stand.
    if (re == null) {
      // 发送异常，失败信息已在异常处理中记录
    } else if (re.getResultCode() < 0) {
      // Only a negative result code counts as failure. Zero and positive codes both give status 0
      // and differ only in message text; for example, code 3 gives status 0.
      returnmsg = "电文发送失败，返回值" + re.getResultCode() + "返回信息：" + re.getResultMessage();
      status = -1;
      logger.error(returnmsg);
    }else if (re.getResultCode() == 0) {
      returnmsg = "电文成功发到EAI"  + re.getResultMessage();
      status = 0;
      logger.info(returnmsg);
    }
    else {
      returnmsg = "电文发送成功，返回值" + re.getResultCode() + "返回信息：" + re.getResultMessage();
      status = 0;
      logger.info(returnmsg);
    }
    map.put("resultCode", new Integer(status));
    map.put("resultMsg", returnmsg);
    return map;
  }

  /**
   * 多笔电文发送接口。用于一次性发送提供的若干笔电文。
   * 
   * @param teles [][2]Stirng，电文列表 ，其中teles[*][0]为电文标识，teles[*][1]为电文体
   * @return resultMsg 发送返回信息 String, resultCode 发送返回值 Integer
   */
  public Map telesSend(List teles) {
    Map map = new HashMap();
    // Starts as success and becomes -1 on the first failed entry, but later entries are still
    // sent.
    int status = 0;
    String msg = "电文成功发到EAI";
    for (int i = 0; i < teles.size(); i++) {
      String tele[] = (String[]) teles.get(i);
      // Entries that are not exactly two elements long are skipped without affecting the status.
      if (tele.length == 2) {
        Map map_single = this.teleSend(tele[0], tele[1]);
        // Each failure overwrites msg, so with failures at entries 2 and 5 only the message from
        // entry 5 is returned.
        if (String.valueOf(map_single.get("resultCode")).equals("-1")) {
          status = -1;
          msg = "电文发送失败，返回信息:" + map_single.get("resultMsg");
        }

      }
    }

    map.put("resultCode", new Integer(status));
    map.put("resultMsg", msg);

    return map;

  }

  /**
   * @return the teleName
   */
  public String getTeleName() {
    return teleName;
  }

  /**
   * @param teleName the teleName to set
   */
  public void setTeleName(String teleName) {
    this.teleName = teleName;

  }

  /**
   * @return the dexptBeanName
   */
  public String getDexptBeanName() {
    // A null or empty name is replaced by leiDexpt and stored, so later calls see the default.
    if(DexptBeanName == null || DexptBeanName.equals("")){
      DexptBeanName = "leiDexpt";
    }
    return DexptBeanName;
  }

  /**
   * @param dexptBeanName the dexptBeanName to set
   */
  public void setDexptBeanName(String dexptBeanName) {
    DexptBeanName = dexptBeanName;
  }

}
