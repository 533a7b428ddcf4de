package com.renrirex.iplat4j.core.util.transform;

/**
 * 公共变量
 */
public class TransformConstants {

	/**
	 * Row limit constant; not referenced by the utilities in this package.
	 */
	public final static int rowLimit = 1000;// 文件行限制

	/**
	 * Files longer than this many bytes are rejected by readFile; 1024 * 1024 = 1048576 bytes.
	 */
	public static int fileSize = 1024 * 1024;// 读取的文件大小上限 字节，默认是1MB

	public static int formatType = 0;// 格式类型，默认为0

}
