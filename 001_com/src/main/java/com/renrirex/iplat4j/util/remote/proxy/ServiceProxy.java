package com.renrirex.iplat4j.util.remote.proxy;

/**  
 * <p> Description:ServiceProxy的处理类(远程调用)</p>
 */

public interface ServiceProxy {
	/**
	 * <p> 获取serviceClass的对象，用于远程接口的调用</p>
	 * @param serviceClass
	 * @param ServiceUrl
	 * @return
	 */
	public Object getService(Class serviceClass,String ServiceUrl) ;
	
}
