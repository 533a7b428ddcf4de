/*
 * Keeps proxy configuration rows in the database and sends each change to a remote endpoint read
 * from the nginx.requestURL property. insert and update first validate every row's configure text
 * with check(String), then post one form request per row with a hand-built JSON string and an
 * operation type, and only after that write the whole block through ServiceBase. delete posts only
 * each row's name before the database delete. stop and restart send a fixed command and do no
 * database work. post opens a new HTTP client for each call and returns the response body or an
 * empty string.
 */
package com.renrirex.iplat4j.ed.nm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.nm.domain.EDNM06;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.web.util.HtmlUtils;

/**
 * Nginx实际代理地址
 *
 */

public class ServiceEDNM06 extends ServiceBase {
	
	private String charset = "utf-8";
	
	/**
	 * The charset post uses to decode response bodies.
	 */
	private static String RESPONSE_ENCODING = "UTF-8";
	
	/**
	 * Read once when the class loads and shared by every post call in this service.
	 */
	private static String requestURL = PlatApplicationContext.getProperty("nginx.requestURL");
	
	
	public EiInfo initLoad(EiInfo reqInfo) {
		EDNM06 ednm06 = new EDNM06();
		return super.initLoad(reqInfo, ednm06);
	}
	
	/**
	 * 新增
	 */
	public EiInfo insert(EiInfo info) {
		EDNM06 ednm06 = new EDNM06();
		int i = 0;
		EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
		if (rBlock != null) {
			int rowCount = rBlock.getRowCount();
			// Every row's configure is validated before anything is posted, so nothing is
			// posted unless all rows pass.
			for (int j = 0; j < rowCount; j++) {
				ednm06.fromMap(rBlock.getRow(j));
				if(!check(ednm06.getConfigure())){
					info.setStatus(-1);
					info.setMsg("nginx 实际代理地址配置错误，新增失败");
					return info;
				}
			}
			for ( i = 0; i < rowCount; i++) {
				Map<String, String> record = rBlock.getRow(i);
				ednm06.fromMap(rBlock.getRow(i));
				//创建uuid
	            UUID uuid = UUID.randomUUID();
				// Each inserted row gets a fresh configId before the database insert. The posted
				// JSON carries only path, name and configure, not the id.
				info.getBlock("result").setCell(i, "configId", uuid.toString());
				if (record != null) {
					// Values pass through escapeJson so that quotes and backslashes cannot end the
					// JSON string early. A null value is concatenated as the text null.
					String name = escapeJson(record.get("name"));
					String configure = escapeJson(record.get("configure"));
					String path = escapeJson(record.get("path"));
					//根据校验合法性后前端的数据post传输到后台
					String data = "{\"path\": \""+path+"\",\"name\": \"" + name + "\",\"configure\": \""+configure+"\"}";
					String type = "update_config_add";
					// post returns an empty string instead of throwing on a non-200 reply or an
					// error, so the loop moves on to the next row and the database write still
					// follows.
					post(requestURL, data, type);
				}
			}
		}
		EiInfo outInfo = super.insert(info,"EDNM06.insert");
		// After the loop i equals rowCount. It stays 0 when the result block is missing.
		outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"新增"});
		return outInfo;
	}
	/**
	 * 更新
	 */
	public EiInfo update(EiInfo info) {
		EDNM06 ednm06 = new EDNM06();
		int i = 0;
		EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
		if (rBlock != null) {
			int rowCount = rBlock.getRowCount();
			for (int j = 0; j < rowCount; j++) {
				ednm06.fromMap(rBlock.getRow(j));
				if(!check(ednm06.getConfigure())){
					info.setStatus(-1);
					info.setMsg("nginx 实际代理地址配置错误，更新失败");
					return info;
				}
			}
			for ( i = 0; i < rowCount; i++) {
				Map<String, String> record = rBlock.getRow(i);
				ednm06.fromMap(rBlock.getRow(i));
				if (record != null) {
					String name = escapeJson(record.get("name"));
					String configure = escapeJson(record.get("configure"));
					String path = escapeJson(record.get("path"));
					//根据校验合法性后前端的数据post传输到后台
					String data = "{\"path\": \""+path+"\",\"name\": \"" + name + "\",\"configure\": \""+configure+"\"}";
					// The flow matches insert, except that no configId is generated, so each row
					// keeps the id it was sent with.
					String type = "update_config_one";
					post(requestURL, data, type);
				}
			}
		}
		EiInfo outInfo = super.update(info,"EDNM06.update");
		outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"更新"});
		return outInfo;
	}
	/**
	 * post 提交数据方法
	 * @param url post请求的应用路径
	 * @param data 发送上来的json数据
	 * @param type 操作类型
	 * @return
	 */
	public static String post(final String url, final String data, final String type) {
		CloseableHttpClient clt =  HttpClients.createDefault();
		try {
			HttpPost request = new HttpPost(url);
			List <NameValuePair> params = new ArrayList <NameValuePair>();  
			params.add(new BasicNameValuePair("data", data));   
			params.add(new BasicNameValuePair("type", type));   
            // data and type are sent as URL-encoded form fields in UTF-8, so the JSON travels as
            // the value of the data field.
            HttpEntity entity = new UrlEncodedFormEntity(params,"UTF-8");
			request.setEntity(entity); 
			HttpResponse response = clt.execute(request);
			// Only status 200 reads the body. Any other status, or an exception anywhere in the
			// try block, falls through to the empty-string return after finally closes the client.
			if (response.getStatusLine().getStatusCode() == 200) {
				//获取相应的实体资源
                HttpEntity res = response.getEntity();
                //转换成输入流
                InputStream inputStr = res.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStr, RESPONSE_ENCODING));
                String resultJson = doPostString(reader);
                //替换掉所有转义字符成普通字符
                resultJson = HtmlUtils.htmlUnescape(resultJson);
                return resultJson;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
	            try {
	            	clt.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
		return "";
	}
	   
	  /**
	   * Joins all lines without the line breaks that readLine strips, then closes the reader. On a
	   * read error it prints the trace and returns whatever was gathered so far.
	   */
	  private static String doPostString(BufferedReader reader) {
		  StringBuffer responseStr = new StringBuffer();
		  try {
			  String line;
			  while ((line = reader.readLine()) != null) {
			      responseStr.append(line);
			    }
			  if (null == responseStr || "".equals(responseStr)) {
			        responseStr.append("");
			      }
			  reader.close();
		  } catch (Exception e) {
			 e.printStackTrace();
		  }
		  return responseStr.toString();
	  }

	  // 转义 JSON 字符串中的反斜杠和双引号，null 保持原样
	  private static String escapeJson(String value) {
		  if (value == null) {
			  return null;
		  }
		  // Backslashes are doubled first, so the backslashes added in front of quotes are not
		  // doubled again. For example, a"b becomes a\"b and a\b becomes a\\b.
		  return value.replace("\\", "\\\\").replace("\"", "\\\"");
	  }
	  /**
		 * 查询
		 * @param info
		 * @return
		 */
	public EiInfo query(EiInfo info) {
		EDNM06 ednm06 = new EDNM06();
		return super.query(info, "EDNM06.query", ednm06);
	}
	
	public EiInfo delete(EiInfo info) {

		EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
		if (rBlock != null) {
			int rowCount = rBlock.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				Map<String, String> record = rBlock.getRow(i);
				if (record != null) {
				//json删除规则代码段
					String name = escapeJson(record.get("name"));
					String data = "{\"name\":\""+name+"\"}" ;
					String type = "update_config_del";
					post(requestURL, data, type);
				}	
			}
		}
		EDNM06 ednm06 = new EDNM06();
		// The block's metadata is replaced with EDNM06's before the base delete. The success
		// message is set whatever the post calls returned.
		info.getBlock(EiConstant.resultBlock).setBlockMeta(ednm06.eiMetadata);  
		super.delete(info, "EDNM06.delete");
		info.setMsg("删除成功");
		return info;
	}
	
	public EiInfo stop(EiInfo info) {
		String data = "stop";
		String type = "stop";
		post(requestURL, data, type);
		// Status 1 and the message are set as soon as post returns, and its result is not read;
		// restart follows the same pattern.
		info.setStatus(1);
		info.setMsg("nginx已停止");
		return info;
	}
	
	public EiInfo restart(EiInfo info) {
		String data = "restart";
		String type = "restart";
		post(requestURL, data, type);
		info.setStatus(1);
		info.setMsg("nginx已重启");
		return info;
	}
	
	private boolean check(EDNM06 ednm05) {
		int count = super.count("EDNM05.count", ednm05);
		/* 该记录为第一次插入，数据库没有 */
		if (0 == count) {
			return true;
		}
		return false;
	}
	
	private boolean check(String url){
		// Splits on semicolons. Each part must split on single spaces into exactly two tokens, and
		// the second token must match the pattern. "a b.c/d" passes, while "a  b" with two spaces
		// splits into three tokens and fails. String.split drops trailing empty parts, so a final
		// semicolon adds no part to check.
		String[] urls = url.split(";");
		int i =0;
		String regex = "^(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$";
		Pattern pattern = Pattern.compile(regex);
		for(i = 0;i<urls.length;i++){
			String[] s1 =urls[i].split(" ");
			if(s1.length!=2 || !pattern.matcher(s1[1]).matches()){
				break;
			}
		}
		// i reaches urls.length only when no part broke out of the loop, so a single failing part
		// makes the whole configure text invalid.
		if(i>=urls.length){
			return true;
		}
		return false;
	}

}
