/*
 * Records each outgoing REST call as a Temrs01 row, and for synchronous calls posts the serialized
 * EiInfo to a remote endpoint over HTTP, then writes the outcome back to that row. invoke checks
 * the target and funcId, builds the row and inserts it through SoaManager.callNewTx, using a
 * request built by bean2EiInfo. An asynchronous call stops after that insert; a synchronous one
 * calls invokeRest and then writes an update. invokeRest resolves the address with resolveURL, can
 * wrap the body in an RSA/DES envelope, sorts the response into outcome states and, in its finally
 * block, stamps the row's state, result text, attempt count and end time. invokeMultiThreads
 * replays stored rows in a thread pool, and each task runs invokeRest followed by updateEMRS01.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.common.em.domain.Temrs01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.soa.SoaInvoker;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.util.Crypto;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * @description    REST服务调用器：将调用消息记录到REST消息数据存储表，并通过HTTP POST调用远程REST服务。
 * 执行结果分为业务返回失败、返回错误代码、HTTP状态非200和调用异常几类，均记录到消息数据存储表。
 */
public class RestServiceInvoker implements SoaInvoker, XInvoker
{

  /**
   * Key that marks an encrypted envelope: invokeRest sets it to "1" when sending and unwraps a
   * response only when it holds exactly "1".
   */
  public static final String    WRAPPER      = "__wrapper__";
  /**
   * These keys name HTTP request headers in invokeRest; returnCode is instead read from the
   * response headers.
   */
  public static final String    KEY_sourceAppCode    = "sourceAppCode";
  public static final String    KEY_password     = "password";
  public static final String    KEY_serviceId = "serviceId";
  public static final String    KEY_msgToken = "msgToken";
  public static final String    KEY_msgSendTime = "msgSendTime";
  public static final String    KEY_msgBody = "msgBody";
  public static final String    KEY_returnCode = "returnCode";

  private static final String CONTENT_TYPE = "application/json";
  private static final String UTF_8       = "UTF-8";
  private static final String messageResourceProvider = "message";
  /**
   * Appended to the resolved address after a single slash, unless a proxy is configured.
   */
  private String restPath = "RestService";
  private String sourceAppCode;
  /**
   * When it has content, it replaces the target from the message, and that address is used as is,
   * without restPath.
   */
  private String proxy = null;
  /**
   * When true, the JSON body is sent inside a wrapper with an RSA-encrypted key and a
   * DES-encrypted body; headers stay plain.
   */
  private boolean encrypt = false;
  /**
   * Fallback in milliseconds, used only when neither the message nor the "message" resource gives
   * a parsable value.
   */
  private int defaultConnectionTimeout = 10000;
  private int defaultSoTimeout = 10000;
  private Dao dao;
  /**
   * Sent unchanged as the password request header on every call.
   */
  private String password;
  public String getPassword()
  {
    return password;
  }
  public void setPassword(String password)
  {
    this.password = password;
  }
  public Dao getDao()
  {
    return dao;
  }
  public void setDao(Dao dao)
  {
    this.dao = dao;
  }
  public void setRestPath(String restPath) 
  {
    this.restPath = restPath;
  }
  public void setSourceAppCode(String sourceAppCode)
  {
    this.sourceAppCode = sourceAppCode;
  }
  public void setProxy(String proxy)
  {
    this.proxy = proxy;
  }
  public boolean isEncrypt()
  {
    return encrypt;
  }
  public void setEncrypt(boolean encrypt)
  {
    this.encrypt = encrypt;
  }

  public EiInfo invoke(EiInfo inInfo)
  {
    String soaRemoteTarget = inInfo.getString("soaRemoteTarget");
    String funcId = inInfo.getString(EiConstant.funcId);
    // Set on inInfo before serialization, so the same id is both the row key and part of the
    // stored JSON body.
    String uuid = UUID.randomUUID().toString();
    inInfo.set("UUID", uuid);
    inInfo.set("sourceAppCode", sourceAppCode);
    EiInfo outInfo = new EiInfo();
    /**
     * @description    REST的invoke方法入参必须要soaRemoteTarget=AppCode和
     * 调用的funcId=ResourceCode，如果没有指定，抛出异常。
     */
    if (soaRemoteTarget == null || "".equals(soaRemoteTarget.trim()))
    {
      throw new PlatException("调用异常，必须指定远程调用地址和方法名");
    }

    if (funcId == null || "".equals(funcId.trim()))
    {
      throw new PlatException("调用异常，必须指定远程调用地址和方法名");
    }
    // Recorded as the row's send time; invokeRest later records its own start and end times.
    String sendTime = DateUtils.curDateMselStr17();
    String json = EiInfo2Json.toJsonString(inInfo);

    /**
     * @description    组装REST调用消息，保存到REST消息数据存储表EMRS01。
     */
    Temrs01 bean = new Temrs01();
    bean.setRestMessageId(uuid);
    //去掉%
    String body = json;
    // Strips one pair of surrounding percent signs, and only when the first and the last character
    // are both '%': "%{...}%" is stored as "{...}".
    if (body != null && body.indexOf('%') == 0 && body.lastIndexOf('%') == body.length() - 1)
    {
      body = body.substring(1, body.length() - 1);
    }

    byte[] bodyBs = null;
    try
    {
      bodyBs = body == null ? null : body.getBytes(UTF_8);
    }
    catch (UnsupportedEncodingException e)
    {
      // 这里认为UTF-8是一个不会出差错的字符编码
      e.printStackTrace();
    }

    bean.setRestMessageBody(bodyBs);
    bean.setRestMessageRemoteTarget(soaRemoteTarget);
    bean.setRestMessageFuncId(funcId);
    bean.setRestMessageSourceAppCode(sourceAppCode);
    bean.setRestMessageSendTime(sendTime);
    bean.setRestMessageState(RestConstants.REST_READY_TO_SEND);
    // Single-space placeholders; invokeRest fills these operate fields in its finally block.
    bean.setRestMessageOperateStart(" ");
    bean.setRestMessageOperateEnd(" ");
    bean.setRestMessageOperateCount(0);
    bean.setRestMessageOperateResult(" ");
    bean.setRestMessageReturnBody("default".getBytes());

    //设置字段restMessageExt1-5  Rest消息扩展字段
    String restMessageExt1 = inInfo.getString(RestConstants.REST_MESSAGE_EXT1);
    // Each extension field is copied only when non-blank; otherwise the row keeps whatever value
    // Temrs01 starts with.
    if(restMessageExt1!=null && !"".equals(restMessageExt1.trim()))
    {
      bean.setRestMessageExt1(restMessageExt1);
    }
    String restMessageExt2 = inInfo.getString(RestConstants.REST_MESSAGE_EXT2);
    if(restMessageExt2!=null && !"".equals(restMessageExt2.trim()))
    {
      bean.setRestMessageExt2(restMessageExt2);
    }
    String restMessageExt3 = inInfo.getString(RestConstants.REST_MESSAGE_EXT3);
    if(restMessageExt3!=null && !"".equals(restMessageExt3.trim()))
    {
      bean.setRestMessageExt3(restMessageExt3);
    }
    String restMessageExt4 = inInfo.getString(RestConstants.REST_MESSAGE_EXT4);
    if(restMessageExt4!=null && !"".equals(restMessageExt4.trim()))
    {
      bean.setRestMessageExt4(restMessageExt4);
    }
    String restMessageExt5 = inInfo.getString(RestConstants.REST_MESSAGE_EXT5);
    if(restMessageExt5!=null && !"".equals(restMessageExt5.trim()))
    {
      bean.setRestMessageExt5(restMessageExt5);
    }

    try
    {
      bean.setRestMessageReturnBody("default".getBytes(UTF_8));
    }
    catch (UnsupportedEncodingException e)
    {
      // 这里认为UTF-8是一个不会出差错的字符编码
      e.printStackTrace();
    }

    /**
     * @description    异步调用只保存消息，由后续批量调用执行。
     */
    String isAsync = inInfo.getString("$$async$$");
    // Only the exact string "true" selects the asynchronous path; any other value, including
    // "TRUE", is handled synchronously.
    if (isAsync!=null && "true".equals(isAsync))
    {
      int status = 1;//初始状态为成功
      String msg = "异步Rest调用成功";
      try
      {
        //处理存储REST异步调用消息，保存到REST消息数据存储表EMRS01。
        bean.setRestMessageType(RestConstants.REST_TYPE_ASYNC);
        // Saved in its own transaction with state REST_READY_TO_SEND and no HTTP call; a failed
        // insert is reported as status -1 with the exception message instead of being thrown.
        SoaManager.callNewTx(this.bean2EiInfo(bean, "insertEMRS01"));
      }
      catch (Exception e)
      {
        e.printStackTrace();
        msg = e.getMessage();
        status = -1;//状态为失败
      }
      //REST异步调用，保存成功即返回成功
      outInfo.setMsg(msg);
      outInfo.setStatus(status);
    }
    else//如果是同步调用
    {
      bean.setRestMessageType(RestConstants.REST_TYPE_SYNC);
      // The row is inserted before the call, so an attempt is on record even if the call fails; an
      // exception from this insert propagates to the caller.
      SoaManager.callNewTx(this.bean2EiInfo(bean, "insertEMRS01"));
      // invokeRest catches Exception and reports failures in the EiInfo it returns, so the update
      // below normally runs with the state set in its finally block.
      outInfo = this.invokeRest(bean);
      SoaManager.callNewTx(this.bean2EiInfo(bean, "updateEMRS01"));
    }
    return outInfo;
  }
  
  /**
   * Wraps the bean as the single row of the query block and addresses the EPDao service with the
   * given method name (insertEMRS01 or updateEMRS01).
   */
  private EiInfo bean2EiInfo(Temrs01 bean, String method)
  {
    EiInfo beanInfo = new EiInfo();
    beanInfo.addBlock(EiConstant.queryBlock).addRow(bean);
    beanInfo.set(EiConstant.serviceName, "EPDao");
    beanInfo.set(EiConstant.methodName, method);
    return beanInfo;
  }

  /**
   *调用异步持久化调用多线程方法
   *@param inInfo  待执行的调用数据
   *@return inInfo  传入的调用数据
   */
  public EiInfo invokeMultiThreads(EiInfo inInfo)
  {
    /**
         * @description   获取可以进行EP标准调用的消息数据
         */
    int threadNum = inInfo.getInt("ThreadNum");
    // A zero or negative ThreadNum falls back to a pool of 10 threads.
    if(threadNum<=0)
    {
      threadNum = 10;
    }
    String blockId = inInfo.getString("BlockId");
    if(blockId==null || "".equals(blockId))
    {
      // Rows are read from the result block unless BlockId names another one.
      blockId = EiConstant.resultBlock;
    }
    ExecutorService exec = Executors.newFixedThreadPool(threadNum);
    List list = inInfo.getBlock(blockId).getRows();
    for (int i = 0; i < list.size(); i++)
    {
      Temrs01 bean = new Temrs01();
      // Each row map is copied into a fresh Temrs01, so every task works on its own bean.
      bean.fromMap((Map) list.get(i));
      Runnable task = new invokeTask(bean);
      exec.execute(task);
    }
    // shutdown accepts no new tasks; the loop then polls once a second, so this method blocks
    // until every task has finished.
    exec.shutdown();
    while (!exec.isTerminated())
    {
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException e)
      {
        // An interrupt is only printed, and waiting goes on.
        e.printStackTrace();
      }
    }
    // Returns the input unchanged; row outcomes are written to the table by the tasks, not copied
    // back here.
    return inInfo;
  }

  /**
   *调用持久化调用执行rest
   *@param bean  待执行的调用数据
   *@return outInfo  执行结果，全局异常状态
   */
  public EiInfo invokeRest(Temrs01 bean)
  {
    //操作数据开始时间
    String operateStartTime = DateUtils.curDateMselStr17();
    //设置本次调用开始时间
    bean.setRestMessageOperateStart(operateStartTime);
    // Kept outside the try so the finally block can release its connection on every path.
    PostMethod method = null;
    byte[] body = bean.getRestMessageBody();
    // Fallback return body, used in finally only if the row still has none, such as a row loaded
    // by fromMap without one.
    byte[] retBody = "default".getBytes();
    String json = null;
    //把消息字节转为json字符串
    try
    {
      json = body == null ? null : new String(body, UTF_8);
    }
    catch (UnsupportedEncodingException e)
    {
      // 这里认为UTF-8是一个不会出差错的字符编码
      e.printStackTrace();
    }
    //取出并组装REST远程调用目标地址和方法名
    String soaRemoteTarget = bean.getRestMessageRemoteTarget();
    String funcId = bean.getRestMessageFuncId();
    // The serviceId header joins target and function: target "APP1" and funcId "SVC01" give
    // "APP1_SVC01".
    funcId = soaRemoteTarget + "_" + funcId;
    // Read here and incremented once in finally, so each attempt adds exactly one to the count.
    int operateCount = bean.getRestMessageOperateCount();
    String msg = " ";
    int status = RestConstants.REST_READY_TO_EXE;//默认准备处理
    // Starts empty so the catch block can still report a URL when resolveURL itself fails.
    String url = "";
    try
    {
      // 根据JSON字符串生成EiInfo实例
      EiInfo info = Json2EiInfo.parse(json);
      //构造POST请求协议和资源地址
      url = this.resolveURL(info);
      method = new PostMethod();
      method.setURI(new URI(url, true, UTF_8));
      method.addRequestHeader(RestServiceInvoker.KEY_sourceAppCode,this.sourceAppCode);
      method.addRequestHeader(RestServiceInvoker.KEY_serviceId,funcId);
      method.addRequestHeader(RestServiceInvoker.KEY_msgSendTime, operateStartTime);
      method.addRequestHeader(RestServiceInvoker.KEY_password,password);
      //构造POST消息实体
      if (encrypt)
      {
        // 对EiInfo内容进行加密处理
        EiInfo wrapper = new EiInfo();
        wrapper.set(RestServiceInvoker.WRAPPER, "1");// 1:已加密
        // 生成8个可打印ASCII字符(!到~)，对info进行加密
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(8);

        // Each of the 8 characters is '!' plus 0 to 93, which spans '!' (33) to '~' (126).
        for (int i = 0; i < 8; i++)
        {
          sb.append((char) ('!' + random.nextInt(94)));// 从!到~挑选一个
        }

        String key = sb.toString();// 加密时使用的key
        String k = Crypto
            .encryptRSA(key);// 以RSA方式对Key进行加密，得到k__
        wrapper.set("__k__", k);// 放入wrapper中。

        String s = Crypto.encryptDES(json,key);
        wrapper.set("__eiinfo__", s);// 加密EiInfo并放入wrapper中。

        // 构造加密后的请求实体。
        RequestEntity requestEntity = new StringRequestEntity(EiInfo2Json
            .toJsonString(wrapper), RestServiceInvoker.CONTENT_TYPE,
            RestServiceInvoker.UTF_8);
        method.setRequestEntity(requestEntity);
      }
      else
      {
        // 未加密时直接使用json作为请求实体。
        RequestEntity requestEntity = new StringRequestEntity(json,
            RestServiceInvoker.CONTENT_TYPE, RestServiceInvoker.UTF_8);
        method.setRequestEntity(requestEntity);
      }
      //获取最终的超时时间，优先从inInfo中获取
      int soTimeout = 0;
      // Order of precedence: the message's soTimeout key, then restSoTimeout from the "message"
      // resource, then the 10000 default; a missing or non-numeric resource value throws and lands
      // on the default.
      if (info.get("soTimeout")==null)
      {
        try
        {
          soTimeout = Integer.parseInt(Resources.getValue(messageResourceProvider , "restSoTimeout"));
        }
        catch (Exception e)
        {
          soTimeout = defaultSoTimeout;
        }
      }
      else
      {
        soTimeout = info.getInt("soTimeout");
      }
      //获取最终的超时时间，优先从inInfo中获取
      int connectionTimeout = 0;
      // Same order of precedence as soTimeout: message key, then the restConnectionTimeout
      // resource, then the 10000 default.
      if (info.get("connectionTimeout") == null)
      {
        try
        {
          connectionTimeout = Integer.parseInt(Resources.getValue(messageResourceProvider , "restConnectionTimeout"));
        }
        catch (Exception e)
        {
          connectionTimeout = defaultConnectionTimeout;
        }
      }
      else
      {
        connectionTimeout = info.getInt("connectionTimeout");
      }
      // A new client is built for each call, so these timeouts apply to this request only.
      HttpClient http = new HttpClient();
      //执行方法时所用的socket连接的超时时间（SO_TIMEOUT）, 设置的值为毫秒(ms)。
      http.getHttpConnectionManager().getParams().setSoTimeout(soTimeout);
      //获取网络连接时的超时时间, 设置的值为毫秒(ms)。
      http.getHttpConnectionManager().getParams().setConnectionTimeout(connectionTimeout);
      http.executeMethod(method);
      // 根据HTTP状态码处理本次调用
      if (method.getStatusCode() == 200)
      {
        //获取REST返回的REST_RETURN_CODE
        int retCode = Integer.parseInt(method.getResponseHeader(RestServiceInvoker.KEY_returnCode).getValue());
        //生成REST返回信息
        String retJson = "";
        EiInfo retInfo = null;
        try
        {
          // Falls back to UTF-8 when the response names no charset.
          String charset = method.getResponseCharSet();
          if (!StringUtils.hasContent(charset))
          {
            charset = UTF_8;
          }
          retJson = new String(method.getResponseBody(), charset);//实际返回报文
          retInfo = Json2EiInfo.parse(retJson);//返回对象
          retInfo.set(RestConstants.HTTP_STATUS,method.getStatusCode());
          boolean wrapper = retInfo.get(RestServiceInvoker.WRAPPER) == null ? false
              : "1".equals(retInfo.get(RestServiceInvoker.WRAPPER));
          if (wrapper)
          {
            String k = (String) retInfo.get("__k__");
            k = Crypto.decryptRSA(k);
            String s = (String) retInfo.get("__eiinfo__");
            // If RSA decryption yields null, __eiinfo__ is parsed as it stands, without DES
            // decryption.
            retInfo = Json2EiInfo.parse(k != null?Crypto.decryptDES(s, k):s);
          }
        }
        catch (Exception e)
        {
          // A parse or decrypt failure gives an ep.0011 result marked REST_EXE_FAILURE1, but the
          // return-code checks below still run and may change the status or replace this object.
          retInfo = new EiInfo();
          retInfo.setMsgByKey("ep.0011", new String[]{url,ExceptionUtil.getRootCauseMessage(e)});
          status=RestConstants.REST_EXE_FAILURE1;//状态为失败
          retInfo.set(RestConstants.REST_STATUS,status);
          retInfo.set(RestConstants.EXCEPTION,e);
        }
        //将REST返回码存入返回信息。
        retInfo.set(RestServiceInvoker.KEY_returnCode,retCode+"");

        //设置REST调用产生的返回报文
        if (retJson != null && retJson.indexOf('%') == 0 && retJson.lastIndexOf('%') == retJson.length() - 1)
        {
          retJson = retJson.substring(1, retJson.length() - 1);
        }
        byte[] retBodyBs = null;
        try
        {
          retBodyBs = retJson == null ? null : retJson.getBytes(UTF_8);
        }
        catch (UnsupportedEncodingException e)
        {
          // 这里认为UTF-8是一个不会出差错的字符编码
          e.printStackTrace();
        }
        bean.setRestMessageReturnBody(retBodyBs);
        //C.远程服务调用成功但返回错误码
        if ((1001<=retCode &&retCode <=1999) )//错误码(retCode)在返回的HTTP头消息中
        {
          retInfo.setStatus(-1);
          msg = "远程调用结束，执行失败,返回码是["+retCode+"]";
          status=RestConstants.REST_EXE_FAILURE1;//状态为失败
          retInfo.set(RestConstants.REST_STATUS,status);
        }
        //A.远程服务调用成功，返回成功
        else if ((retCode == 0))//0默认成功
        {
          int messageType = bean.getRestMessageType();
          // Only when the row's message type is 0 are the response's business status and message
          // copied to the row; other types get a generic message.
          if(messageType==0)
          {
            int retStatus = retInfo.getStatus();
            bean.setRestMessageReturnStatus(retStatus);
            String retMsg = retInfo.getMsg();
            msg = "调用结束，业务执行返回消息为："+retMsg;
          }
          else
          {
            msg = "调用结束";
          }
          status = RestConstants.REST_EXE_SUCCESSFUL;//默认成功
          retInfo.set(RestConstants.REST_STATUS,status);
        }
        else
        {
          //B.其他返回码
          EiInfo eiInfo = new EiInfo();
          eiInfo.setStatus(-1);
          msg = "远程调用失败，返回码是["+retCode+"]";
          eiInfo.setMsg(msg);
          status=RestConstants.REST_EXE_FAILURE1;//状态为失败
          eiInfo.set(RestConstants.HTTP_STATUS,method.getStatusCode());
          eiInfo.set(RestConstants.REST_STATUS,status);
          retInfo = eiInfo;
        }
        return retInfo;
      } else
      {
        //如果HTTP返回状态不等于200,认为是远程调用失败
        EiInfo eiInfo = new EiInfo();
        // Any HTTP status other than 200 is REST_EXE_FAILURE2, and the status code, status text
        // and response body are kept in the message.
        msg = "远程调用失败["+method.getStatusCode()+"]["+method.getStatusText()+"]["+method.getResponseBodyAsString()+"]";
        status=RestConstants.REST_EXE_FAILURE2;//状态为失败
        eiInfo.set(RestConstants.REST_STATUS,status);
        eiInfo.set(RestConstants.HTTP_STATUS,method.getStatusCode());
        eiInfo.setStatus(-1);
        eiInfo.setMsg(msg);
        return eiInfo;
      }
    }
    catch (Exception e)
    {
      // Covers URL resolution, parsing the stored JSON, connection errors, timeouts and header
      // problems; all are recorded as REST_EXE_FAILURE3.
      e.printStackTrace();
      EiInfo ret = new EiInfo();
      ret.setMsgByKey("ep.0011", new String[]{url,ExceptionUtil.getRootCauseMessage(e)});
      msg = "远程调用异常："+"["+ExceptionUtil.getRootCauseMessage(e)+"]";
      status=RestConstants.REST_EXE_FAILURE3;//状态为异常
      ret.set(RestConstants.REST_STATUS,status);
      ret.set(RestConstants.EXCEPTION,e);
      return ret;
    }
    finally
    {
      if (method != null)
      {
        // Returns the connection on every path, including after exceptions.
        method.releaseConnection();
      }
      // The result text is cut to at most 500 characters: an 800-character message keeps its first
      // 500.
      int size = msg.length()>500?500:msg.length();
      //设置本次REST调用结果
      bean.setRestMessageOperateResult(msg.substring(0, size));
      //设置本次调用状态 0准备处理，>0处理成功，<0失败
      bean.setRestMessageState(status);
      //处理次数加一
      operateCount++;
      bean.setRestMessageOperateCount(operateCount);
      //设置本次调用结束时间
      bean.setRestMessageOperateEnd(DateUtils.curDateMselStr17());
      //返回报文为空时使用默认报文
      if(bean.getRestMessageReturnBody()==null)
      {
        bean.setRestMessageReturnBody(retBody);
      }
    }
  }

  private String resolveURL(EiInfo inInfo)
  {
    // The proxy, when set, takes the place of this target.
    String target = inInfo.getString("soaRemoteTarget");
    if (StringUtils.hasContent(this.proxy))
    {
      target = this.proxy;
    }
    String url = target;
    // A target not starting with "http" is a key into the appAddressConfig resource; an unknown
    // key throws PlatException, which invokeRest records as REST_EXE_FAILURE3.
    if(!target.startsWith("http"))
    {
      url = Resources.getValue("appAddressConfig", target);
      if (url == null)
      {
        throw new PlatException("未找到目标["+target+"]地址！");
      }
    }
    // A proxy address is used exactly as configured, without restPath.
    if (StringUtils.hasContent(this.proxy))
    {
      return url;
    }
    // Prevents a doubled slash: a base ending in '/' gets restPath appended directly, while any
    // other base gets "/" plus restPath.
    if (url.endsWith("/"))
    {
      return url + this.restPath;
    }
    else
    {
      return url + "/" + this.restPath;
    }
  }

  /**
   * 多线程调用
   */
  class invokeTask implements Runnable
  {
    /**
     * One stored row, owned by this task alone.
     */
    private Temrs01 temrs01 = null;

    public invokeTask(Temrs01 temrs01)
    {
      this.temrs01 = temrs01;
    }

    public void run()
    {
      // invokeRest updates the bean's state fields in place, and the update that follows writes
      // them in its own transaction.
      RestServiceInvoker.this.invokeRest(temrs01);
      SoaManager.callNewTx(RestServiceInvoker.this.bean2EiInfo(temrs01, "updateEMRS01"));
    }
  }
}
