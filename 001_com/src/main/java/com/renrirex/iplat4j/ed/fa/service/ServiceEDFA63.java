/*
 * Loads the session user's saved style name, colour and font through tedfa61.query, keyed by
 * project name and user id. It also writes CSS text from the request to a file. initLoad delegates
 * to query. producecss passes the "cssModal" text and the "cssPath" path to CreateCss, then
 * returns the request unchanged.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.Tedfa61;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDFA63 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	public EiInfo producecss(EiInfo inInfo) throws IOException {
		String cssContent = inInfo.getString("cssModal");
		String cssPath = inInfo.getString("cssPath");

		CreateCss(cssPath, cssContent);
		return inInfo;
	}
	public EiInfo sessionQuery(EiInfo inInfo) {
		String projectEname = FrameworkInfo.getProjectEname();
		// Unlike query, the user id here comes from the request, not the session; with no stored
		// row, the three style keys keep whatever inInfo already held.
		String userId=inInfo.getString("userId");
		Map param = new HashMap();
		param.put("projectEname",projectEname);
		param.put("userId", userId);
		List list = dao.query("tedfa61.query", param);
		if (list.size() > 0){
			Tedfa61 tedfa61 = (Tedfa61) list.get(0);
			inInfo.set("styleEname", tedfa61.getStyleEname());
			inInfo.set("styleEcolor", tedfa61.getStyleEcolor());
			inInfo.set("styleFont", tedfa61.getStyleFont());
		}
		return inInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		String projectEname = FrameworkInfo.getProjectEname();
		String userId = String.valueOf(UserSession.getLoginName());
		Map param = new HashMap();
		param.put("projectEname", projectEname);
		param.put("userId", userId);
		List list = dao.query("tedfa61.query", param);
		if (list.size() > 0) {
			Tedfa61 tedfa61 = (Tedfa61) list.get(0);
			inInfo.set("styleEname", tedfa61.getStyleEname());
			inInfo.set("styleEcolor", tedfa61.getStyleEcolor());
			inInfo.set("styleFont", tedfa61.getStyleFont());
		}
		return inInfo;
	}

	/**
	 * Creates the file if it is absent. The FileOutputStream then replaces any existing content
	 * with cssContent.
	 */
	public void CreateCss(String pathname, String cssContent)
			throws IOException {

		File filename = new File(pathname);
		if (!filename.exists()) {
			filename.createNewFile();
		}
		try {
			FileOutputStream fos = null;
			fos = new FileOutputStream(filename);
			PrintWriter pw = new PrintWriter(fos);

			System.out.println("running successfully!");
			pw.write(cssContent);
			pw.flush();
			// Closing the PrintWriter also flushes it; the catch rethrows the same IOException, so
			// callers see the original failure.
			pw.close();
			fos.close();
		} catch (IOException e) {
			throw e;
		}
	}

}
