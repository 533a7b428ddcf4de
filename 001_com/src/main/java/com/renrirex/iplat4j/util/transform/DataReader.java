package com.renrirex.iplat4j.util.transform;

/**  
 * <p> Description: 读取接口 </p>
 */

public interface DataReader {

	/**
	 * <p> 读取文件数据到对象</p>
	 * @param fileName
	 * @return
	 */
	public Object readData( String fileName );
	
}
