/*
 * Imports each configured EHR organization file through the EHR_ORG import type. A single
 * ExecutionTask, built around that type's import handler, runs every file in myFiles order. Each
 * file is opened from myDirectory and read as a UTF-8 TXT source. If a file fails, its name is
 * logged and the loop moves on.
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

public class EhrOrgSynchronizer extends EhrDataSynchronizer {

	private static Logger ourLogger = LoggerFactory
			.getLogger(EhrOrgSynchronizer.class);

	public void synchronize() {
		ImexType imex = DataImexGlobal.getImexType("EHR_ORG");

		StreamType streamType = StreamTypeGlobal.getStreamType("TXT");
		ObjectHandler handler = imex.getImportHandler();
		ExecutionTask project = new ExecutionTask();
		project.setHandler(handler);

		FileInputStream is = null;
		String _fileName = "";
		for (int i = 0; i < myFiles.size(); i++) {
			try {
				_fileName = (String) myFiles.get(i);
				File _file = new File(myDirectory, _fileName);
				is = new FileInputStream(_file);
				// A new converter chain is built for each file from the import type's row
				// metadata.
				ItemConverter converter = getConverter(imex.getRowMeta());
				Source src = streamType.createSource(is, converter, "UTF-8");
				project.execute(src);
			} catch (Exception e) {
				// The error log carries the file name, so a failed file can be found.
				ourLogger.error(new StringBuilder("同步组织信息报错").append(_fileName)
						.toString(), e);
			} finally {
				// The stream is closed whether or not the import succeeded, and any error from
				// close is ignored.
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
