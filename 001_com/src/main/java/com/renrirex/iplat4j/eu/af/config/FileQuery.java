/*
 * Scans the date-named subfolder under each upload root and queues a converter for every txt, pdf,
 * xls, xlsx or doc file that has no matching swf file beside it.
 */
package com.renrirex.iplat4j.eu.af.config;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class FileQuery implements Runnable {
	
	private List<String> filePathList;
	private BlockingQueue<File2SWFConverter> blockingQueue;
	
	public FileQuery(List<String> filePathList, BlockingQueue<File2SWFConverter> blockingQueue) {
		this.filePathList = filePathList;
		this.blockingQueue = blockingQueue;
	}

	public void run() {
		String dirByDate = FileUtils.getFileDirByDate();
		
		for (String filePath:this.filePathList) {
			String path = filePath + dirByDate;
			File file = new File(path);
			if (file.exists()) {
				String[] filePaths = file.list();
				
				for (String filePathStr : filePaths) {
					try {
						
						String extName = filePathStr.substring(filePathStr.lastIndexOf(".")+1,filePathStr.length());
						// fileName keeps the dot, so "report.doc" gives "report." and the check
						// looks for "report.swf".
						String fileName = filePathStr.substring(0,filePathStr.lastIndexOf(".")+1);
						boolean hasTransfer = new File(path + File.separator + fileName+ "swf").exists();
						// Matching "|ext|" inside the list avoids partial hits such as "ls" or
						// "x".
						if (("|txt|pdf|xls|xlsx|doc|".indexOf("|" + extName + "|")>=0) && (extName.indexOf("swf")<0) && (!hasTransfer)) {
							blockingQueue.put(new File2SWFConverter(path+File.separator+filePathStr));
						}
						// put waits if the queue is bounded and full; the 100 ms pause paces the
						// scan.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						System.err.print("文档列表转换出错");
					}
				}
				
			}
		}
	}

}
