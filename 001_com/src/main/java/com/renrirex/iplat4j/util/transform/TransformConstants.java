package com.renrirex.iplat4j.util.transform;

/**  
 * <p> Description: 公共配置</p>
 */

public class TransformConstants {

	/**
	 * These are mutable static fields shared by every caller in the JVM. fileSize 1024 * 1024 =
	 * 1048576 bytes.
	 */
	public static int rowLimit = 1000;
	public static int fileSize = 1024 * 1024; //单位为字节,默认为 1M

	public static int formatType = 0; //文本抽取时格式化方式
	
}
