package com.renrirex.iplat4j.service.store;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件存储服务。<br>
 * 与{@link javax.servlet.ServletContext ServletContext}提供的文件操作类似，不过路径应为相对路径。
 * 即直接使用文件路径，而不使用url路径，如路径可使用<code>/io/{username}/file.txt</code>。
 * 目录以'/'分隔。
 */
public interface FileStoreService {

	/**
	 * 文件是否存在。
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean fileExists(String fileName);
	
	/**
	 * 文件长度。
	 * 
	 * @param fileName
	 * @return
	 */
	public long fileLength(String fileName);
	
	/**
	 * 复制文件。
	 * 
	 * @param fileName  原文件路径
	 * @param newFileName  复制的文件路径
	 */
	public void copyFile(String fileName, String newFileName);
	
	/**
	 * 读取文件内容。
	 * 
	 * @param fileName
	 * @param charset
	 * @return
	 */
	public List<String> readFile(String fileName, String charset);
	
	/**
	 * 读取文件内容，不作编码转换。
	 * 
	 * @param fileName
	 * @return
	 */
	public byte[]  readFile(String fileName);
	
	/**
	 * 读取文件。<br>
	 * 使用完毕后应关闭reader。<br>
	 * 
	 * @param fileName
	 * @param charset
	 * @return
	 */
	public BufferedReader newReader(String fileName, String charset);

	/**
	 * 读取文件。使用完毕后应关闭stream。
	 * 
	 * @param fileName
	 * @return
	 */
	public InputStream newInputStream(String fileName);

	/**
	 * 写入文件。
	 * 
	 * @param fileName
	 * @param lines
	 * @param charset
	 * @param append
	 * @return
	 */
	public String writeFile(String fileName, List<String> lines, String charset, boolean append);
	
	/**
	 * 写入文件，不作编码转换。
	 * 
	 * @param fileName
	 * @param data
	 * @param append
	 * @return
	 */
	public String writeFile(String fileName, byte[] data, boolean append);
	
	/**
	 * 写入文件。<br>
	 * 使用完毕后应关闭writer。<br>
	 * 
	 * @param fileName
	 * @param charset
	 * @param append
	 * @return
	 */
	public BufferedWriter newWriter(String fileName, String charset, boolean append);

	/**
	 * 写入文件。使用完毕后应关闭stream。
	 * 
	 * @param fileName
	 * @param append
	 * @return
	 */
	public OutputStream newOutputStream(String fileName, boolean append);

	/**
	 * 删除文件。
	 * 
	 * @param fileName
	 */
	public void deleteFile(String fileName);
}
