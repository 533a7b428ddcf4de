package com.renrirex.iplat4j.logging.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

	/**
	 * 尾读文件最大之字数
	 */
	private static final int MAX_FILE_LEN = 4000;
	
	private static final int DEFAULT_FILE_LEN = 2000;

	public FileUtils() {
		super();
	}
	
    /**
     * tail the given file by the give len
     * @param fileName the file name
     * @param len tail length
     * @return the file content
     */
    public static String tailFile(String fileName, int len) {
    	// Lengths outside 100..4000 fall back to 2000.
    	if (len < 100 || len > MAX_FILE_LEN)
    		len = DEFAULT_FILE_LEN;
    	
    	try {
			RandomAccessFile accessFile = new RandomAccessFile(fileName, "r");
			try {
				long skipLen = accessFile.length();
				if (skipLen > len) {
					skipLen -= len;
					accessFile.seek(skipLen);
				}
				
		    	// A single read may return fewer bytes than asked; bytes decode with the platform
		    	// charset and a cut multibyte character may be garbled.
		    	byte[] bytes = new byte[len];
		    	int l = accessFile.read(bytes);
		    	if (l < 0)
		    		return "";
		    	return new String(bytes, 0, l);
			} finally {
				accessFile.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
    }
}
