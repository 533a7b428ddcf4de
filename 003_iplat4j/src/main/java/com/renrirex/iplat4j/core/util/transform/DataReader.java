package com.renrirex.iplat4j.core.util.transform;

/**
 * read data from a file
 */
public interface DataReader {

	/**
	 * read data according to the fileName
	 * 
	 * @param fileName
	 * @return
	 */
	public Object readData(String fileName);
}
