package com.renrirex.iplat4j.core.util.transform;

/**
 * 解析数据的接口
 */
public interface DataParser {

	/**
	 * 根据对象，解析成指定的类型
	 * 
	 * @param obj
	 * @return
	 */
	public Object parseData(Object obj);
}
