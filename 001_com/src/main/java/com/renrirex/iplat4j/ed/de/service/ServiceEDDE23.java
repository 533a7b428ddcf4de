/*
 * Builds code files for one page and returns the path of an archive that holds them. generate
 * checks the page name, asks the "codeManagerInTP" bean to generate each requested file type into
 * a directory named by the current 14-character timestamp under the framework's gen directory, and
 * collects the generated file names. It then packs them with TransformUtils into that directory's
 * path plus ".rar", deletes the directory, and returns the archive path as "url". The first
 * failing file type ends the call with that generator's result.
 */
package com.renrirex.iplat4j.ed.de.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.de.codegen.ICodeManager;
import com.renrirex.iplat4j.ed.de.util.EDDEUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.transform.TransformUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEDDE23 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEDDE23.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}

	public EiInfo generate(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		if (inInfo.get("pageName") == null || inInfo.get("pageName").equals("")) {
			outInfo.setStatus(-1);
			outInfo.setMsg("生成文件失败！");
			return outInfo;
		}

		String pageName = inInfo.getString("pageName");
		// Requires pageName to be a single path part, the same check ServiceEDDE22 uses.
		if (!isPlainName(pageName)) {
			outInfo.setStatus(-1);
			outInfo.setMsg("生成文件失败！");
			return outInfo;
		}
		// fileTypes must be a list; its size fixes the length of the file-name array.
		List fileTypes = (ArrayList) inInfo.get("fileTypes");
		String[] fileNames = new String[fileTypes.size()];

		// 通过spring获取ICodeManager
		ICodeManager codeManager = (ICodeManager) SpringApplicationContext.getBean("codeManagerInTP");
		String saveDir = FrameworkInfo.getInfoGenDir() + "/" + DateUtils.curDateTimeStr14();
		// j only grows on success, and a failure returns at once, so j always matches i here.
		int j = 0;
		for (int i = 0; i < fileTypes.size(); i++) {
			outInfo = codeManager.generateFile(fileTypes.get(i).toString(), saveDir, pageName);
			// A non-zero status returns right away, so later types are not generated and no
			// archive is built.
			if (outInfo.getStatus() != 0) {
				outInfo.setMsg("生成文件失败！");
				return outInfo;
			} else {
				fileNames[j] = outInfo.get("genFileName").toString();
				j++;
			}
		}

		// 将生成的文件打包为压缩文件
		TransformUtils.toZipFile(saveDir + ".rar", fileNames, true, 3);

		// 删除临时生成目录
		EDDEUtil.deleteFile(saveDir);
		// outInfo is the last generator's result, so it keeps that result's fields; with no file
		// types it is the empty EiInfo from the start.
		outInfo.set("url", saveDir + ".rar");
		outInfo.setMsg("生成文件成功！");
		return outInfo;
	}

	private static boolean isPlainName(String name) {
		return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0 && !".".equals(name) && !"..".equals(name);
	}
}
