package com.renrirex.iplat4j.core.util.transform;

/**
 * 写入数据的接口
 */
public interface DataWriter {

	/**
	 * 根据解析的数据写入文件中
	 * 
	 * @param parseObj
	 * @param fileName
	 */
	public void writeData(Object parseObj, String fileName);
}
