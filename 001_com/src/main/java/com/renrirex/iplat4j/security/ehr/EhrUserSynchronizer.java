/*
 * Imports each configured EHR employee file through the EHR_USER import type. It resolves the
 * import handler and the TXT stream type once, then runs every file in myFiles through one
 * ExecutionTask. Each file is opened from myDirectory and read as UTF-8 through the shared
 * converter chain. A file that fails to open or import is logged with its name and skipped.
 */
package com.renrirex.iplat4j.security.ehr;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.handler.ExecutionTask;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.base.store.Source;
import com.renrirex.iplat4j.base.store.StreamType;
import com.renrirex.iplat4j.base.store.StreamTypeGlobal;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.imex.DataImexGlobal;
import com.renrirex.iplat4j.security.imex.ImexType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 同步员工信息
 */
public class EhrUserSynchronizer extends EhrDataSynchronizer {

	private static Logger ourLogger = LoggerFactory
			.getLogger(EhrUserSynchronizer.class);

	public EhrUserSynchronizer() {
		super();
	}

	public void synchronize() {
		ImexType imex = DataImexGlobal.getImexType("EHR_USER");

		ObjectHandler handler = imex.getImportHandler();
		StreamType streamType = StreamTypeGlobal.getStreamType("TXT");

		ExecutionTask project = new ExecutionTask();
		project.setHandler(handler);

		FileInputStream is = null;
		String _fileName = "";
		for (int i = 0; i < myFiles.size(); i++) {
			try {
				_fileName = (String) myFiles.get(i);
				File _file = new File(myDirectory, _fileName);
				is = new FileInputStream(_file);
				// A fresh converter chain is created per file from the row metadata of EHR_USER.
				ItemConverter converter = getConverter(imex.getRowMeta());
				Source src = streamType.createSource(is, converter, "UTF-8");
				project.execute(src);
			} catch (Exception e) {
				// The file name is appended after the colon, which ties the logged error to its
				// file.
				ourLogger.error(new StringBuilder("同步员工信息报错:").append(_fileName)
						.toString(), e);
			} finally {
				// The stream is closed on every path, and any error from close is ignored.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
