/*
 * Stand-in for the outside trace-log service S_XP_04 (form XPDY01) that EUSI01 queryTraceLog calls through
 * XServiceManager (registry row in TEDXM01, db/web.sql; bean ServiceXPDY01 in applicationContext-service-calls.xml). No trace-log
 * server can be had here: it reads the PlatEye call-chain trace lines that the program itself writes (one JSON object a
 * line, files <iplat.core.diagnostic.Elk.FilePrex>*.log in iplat.core.diagnostic.Elk.FileLocation) and answers, in block
 * "result", the lines whose fields hold each non-empty condition of block inqu_status, named by the trace's own keys
 * (x_tid trace id, x_li log type, x_ui user, x_st start time yyyyMMddHHmmssSSS, x_ii call, ...).
 */
package com.renrirex.xp;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.LoggerConstants;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ServiceXPDY01 extends ServiceEPBase {

	public EiInfo query(EiInfo inInfo) {
		Map conditions = inInfo.getBlock(EiConstant.queryBlock) == null ? new HashMap() : inInfo.getRow(EiConstant.queryBlock, 0);
		String prefix = PlatApplicationContext.getProperty(LoggerConstants.PLATLOG_FILEPREX_PROPERTY);
		File[] files = new File(PlatApplicationContext.getProperty(LoggerConstants.PLATLOG_FILEPATH_PROPERTY)).listFiles();
		ObjectMapper json = new ObjectMapper();
		inInfo.addBlock(EiConstant.resultBlock);
		try {
			for (int i = 0; files != null && i < files.length; i++) {
				if (!files[i].getName().startsWith(prefix == null ? "" : prefix)) {
					continue;
				}
				for (String line : Files.readAllLines(files[i].toPath(), StandardCharsets.UTF_8)) {
					Map trace = line.startsWith("{") ? json.readValue(line, Map.class) : null;
					if (trace != null && holds(trace, conditions)) {
						inInfo.getBlock(EiConstant.resultBlock).addRow(trace);
					}
				}
			}
		} catch (IOException e) {
			inInfo.setStatus(-1);
			inInfo.setMsg("读取跟踪日志失败：" + e.getMessage());
			return inInfo;
		}
		inInfo.setStatus(1);
		return inInfo;
	}

	private static boolean holds(Map trace, Map conditions) {
		for (Object key : conditions.keySet()) {
			Object wanted = conditions.get(key);
			if (wanted != null && wanted.toString().trim().length() > 0
					&& !String.valueOf(trace.get(key)).contains(wanted.toString().trim())) {
				return false;
			}
		}
		return true;
	}
}
