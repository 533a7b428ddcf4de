/*
 * Converts one document by launching a fixed Windows executable with the input path, "-o" and an
 * output path, then waiting for the process to exit. The process output is drained on helper
 * threads while the calling thread blocks in waitFor.
 */
package com.renrirex.iplat4j.eu.af.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class File2SWFConverter implements Runnable {
	private static final String defaultCommand = "D:\\Program Files\\flashp2\\FlashPaper2.2\\FlashPrinter.exe";
	
	private String inFilePath;

	public File2SWFConverter(String inFilePath) throws InterruptedException {
		this.inFilePath = inFilePath;
	}

	public void run() {
		// Remove the extension from filename and add ".swf" to it.
		String tmpOutFile = new File(inFilePath).getAbsolutePath().replaceAll("[.][^.\\\\/]*$", ".swf");
		List<String> commandArray = new ArrayList<String>();
		commandArray.add(defaultCommand);
		// 输入文件
		commandArray.add(inFilePath);
		// 输出文件
		commandArray.add("-o");
		commandArray.add(tmpOutFile);

		ProcessBuilder pbObj = new ProcessBuilder();

		pbObj.command(commandArray);
		Map<String, String> envMap = pbObj.environment();
		envMap.clear();
		envMap.putAll(System.getenv());
		// The process runs in the output file's folder.
		pbObj.directory(new File(tmpOutFile).getParentFile());

		// 错误输出合并到标准输出
		pbObj.redirectErrorStream(true);

		try {
			final Process proObj = pbObj.start();
			final InputStream ins = proObj.getInputStream();
			final InputStream ers = proObj.getErrorStream();

			// The child's output must be read continuously or it can block once the pipe buffer
			// fills, and waitFor would then never return.
			new Thread() {
				public void run() {
					BufferedReader br = new BufferedReader(new InputStreamReader(ins));
					try {
						while (br.readLine() != null) {

						}
					} catch (IOException e) {
						System.err.println("读取输入信息失败");
					}
				}
			}.start();

			new Thread() {
				public void run() {
					BufferedReader br = new BufferedReader(new InputStreamReader(ers));
					try {
						while (br.readLine() != null) {

						}
					} catch (IOException e) {
						System.err.println("读取输出信息失败");
					}
				}
			}.start();

			try {
				proObj.waitFor();
			} catch (InterruptedException e) {
				System.err.println("文件转换进程意外终止");
			}
		} catch (IOException e) {
			System.err.println("文件不存在");
		}
	}
}
