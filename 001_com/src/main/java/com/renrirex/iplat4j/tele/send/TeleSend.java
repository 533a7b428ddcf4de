package com.renrirex.iplat4j.tele.send;

import java.util.List;
import java.util.Map;

public interface TeleSend {

	/**
	 * Both implementations return a map with "resultCode" (Integer, 0 on success, -1 on failure)
	 * and "resultMsg".
	 */
	public Map teleSend(String teleCode,String teleBody);
	
	/**
	 * 批量发电文
	 * @param list
	 * @return
	 */
	public Map telesSend(List list);
	
	/**
	 * 返回teleSend定义中的beanName
	 * @return
	 */
	public String getTeleName();
	
	/**
	 * 设置teleSend定义中的beanName
	 * @param str
	 */
	public void setTeleName(String str);
}
