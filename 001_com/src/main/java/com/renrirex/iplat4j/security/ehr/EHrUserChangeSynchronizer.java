/*
 * Imports each configured EHR user change file through the EHR_USER_CHANGE import type. One
 * ExecutionTask, built around that type's import handler, is reused for every file. Each file is
 * opened under myDirectory, wrapped as a TXT source read as GBK with a fresh converter chain, and
 * executed. A failing file is logged with its name and skipped.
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
 * 同步用户变更信息
 */
public class EHrUserChangeSynchronizer extends EhrDataSynchronizer {

	private static Logger ourLogger = LoggerFactory
			.getLogger(EHrUserChangeSynchronizer.class);

	public void synchronize() {
		ImexType imex = DataImexGlobal.getImexType("EHR_USER_CHANGE");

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
				ItemConverter converter = getConverter(imex.getRowMeta());
				// GBK here, unlike the UTF-8 used by the other EHR synchronizers.
				Source src = streamType.createSource(is, converter, "GBK");
				project.execute(src);
			} catch (Exception e) {
				ourLogger.error(new StringBuilder("同步用户变更信息报错")
						.append(_fileName).toString(), e);
			} finally {
				// Runs for failed files too, and any error from close is ignored.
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
