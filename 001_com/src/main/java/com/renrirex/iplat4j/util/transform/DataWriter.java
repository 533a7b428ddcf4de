package com.renrirex.iplat4j.util.transform;

/**  
 * <p> Description: 写接口 </p>
 */

public interface DataWriter {

	/**
	 * <p> 将数据写入文件中</p>
	 * @param parseObj
	 * @param fileName
	 */
	public void writeData( Object parseObj, String fileName );
	
}
